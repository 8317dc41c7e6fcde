/*
 * Maps the JVM default locale to a language and encoding code, and then to the relative directory
 * name for localized help or wizard pages. On Solaris, AIX and Linux the LB_LOCALE system property
 * also feeds into the code. _getLangCodePage picks the code mostly from the first one or two
 * letters of the language, and refines Japanese and Chinese by OS, property substrings, country
 * and variant. getDirectory switches on that code and the OS to build the directory string,
 * recomputing it on every call with nothing cached. The static CodeInvocation flag, read by both
 * methods, controls the FWK_Debug.print tracing.
 */
package com.ibm.internet.nd.framework;

import com.ibm.internet.nd.common.CMN_OSInfo;

import java.util.Locale;

/**
 * Holds only static members; callers use getDirectory, and main runs one lookup from the command
 * line.
 */
public class FWK_NLS_DIR {

    /**
     * When true, both methods pass their intermediate values (locale, language, OS, property,
     * chosen code, resulting directory) to FWK_Debug.print; it starts true and has package
     * visibility, so other classes in the package can change it.
     */
    static boolean CodeInvocation = true;

    /**
     * These codes are produced by _getLangCodePage and read by the two switches in getDirectory;
     * NLS_DEFAULT (0) means no language matched. The numbers are only compared with each other
     * here, so all that matters is that they are distinct.
     */
    final static int NLS_DEFAULT                 =  0;
    final static int NLS_GERMAN                  =  1;
    final static int NLS_ENGLISH                 =  2;
    final static int NLS_SPANISH                 =  3;
    final static int NLS_FRENCH                  =  4;
    final static int NLS_ITALIAN                 =  5;
    final static int NLS_JAPANESE_SJIS           =  6;
    final static int NLS_JAPANESE_EUC            =  7;
    final static int NLS_KOREAN                  =  8;
    final static int NLS_BRAZILIAN_PORTUGUESE    =  9;
    final static int NLS_TRAD_CHINESE_BIG_5      = 10;
    final static int NLS_TRAD_CHINESE_EUC        = 11;
    final static int NLS_SIMPLIFIED_CHINESE      = 12;
    final static int NLS_SIMPLIFIED_CHINESE_UTF_8= 13;
    final static int NLS_CZECH                   = 14;
    final static int NLS_HUNGARIAN               = 15;
    final static int NLS_POLISH                  = 16;
    final static int NLS_RUSSIAN                 = 17;
    final static int NLS_ROMANIAN                = 18;


    //
    // This method will return an integer determined by analysing the
    // default locale's language, country and variant, together with
    // the "LB_LOCALE" system property on Solaris, AIX and Linux.
    //
    static int _getLangCodePage() {

        // Stays NLS_DEFAULT unless a case below assigns it; for example language "sv" hits no case
        // and returns 0.
        int codePage = NLS_DEFAULT;

        // Only the JVM default locale is consulted, since the method takes no argument; to steer
        // the result, the default locale must be changed.
        Locale locale = Locale.getDefault();
        /*
         * Grab the language
         */
        String language = locale.getLanguage().toLowerCase();

        // Records the raw inputs before any decision so a wrong directory can be traced back to
        // the locale or OS detection.
        if (CodeInvocation) {
            FWK_Debug.print(FWK_NLS_DIR.class, "Locale = ", locale.toString());
            FWK_Debug.print(FWK_NLS_DIR.class, "Language = ", language);
            FWK_Debug.print(FWK_NLS_DIR.class, "OS = ", CMN_OSInfo.getInstance().getOS());
        }

        if (null == language) {
            /* null language results in default code page. */
        } else {
            // Dispatch is on the first letter, and for some cases the second letter, not on the
            // full ISO code; for example "cs" and any other language starting with 'c' both give
            // NLS_CZECH, and "de" gives NLS_GERMAN through 'd'.
            switch (language.charAt(0)) {
                case 'c': {
                    codePage = NLS_CZECH;
                    break;
                }

                case 'd': {
                    codePage = NLS_GERMAN;
                    break;
                }

                case 'h': {
                    codePage = NLS_HUNGARIAN;
                    break;
                }

                case 'e': {
                    // Only "en..." is English; every other language starting with 'e', such as
                    // "es", yields NLS_SPANISH.
                    if ('n' == language.charAt(1)) {
                        codePage = NLS_ENGLISH;
                    } else {
                        codePage = NLS_SPANISH;
                    }
                    break;
                }

                case 'f': {
                    codePage = NLS_FRENCH;
                    break;
                }

                case 'i': {
                    codePage = NLS_ITALIAN;
                    break;
                }

                case 'k': {
                    codePage = NLS_KOREAN;
                    break;
                }

                case 'p': {
                    // Second letter 'l' gives Polish and 't' gives Brazilian Portuguese whatever
                    // the country; any other 'p' language leaves the code at NLS_DEFAULT.
                    switch (language.charAt(1)) {
                        case 'l': {
                            codePage = NLS_POLISH;
                            break;
                        }
                        case 't': {
                            codePage = NLS_BRAZILIAN_PORTUGUESE;
                            break;
                        }
                    } // inner switch
                    break;
                }

                case 'r': {
                    // Second letter 'o' gives Romanian and 'u' gives Russian; any other 'r'
                    // language leaves the code at NLS_DEFAULT.
                    switch (language.charAt(1)) {
                        case 'o': {
                            codePage = NLS_ROMANIAN;
                            break;
                        }
                        case 'u': {
                            codePage = NLS_RUSSIAN;
                            break;
                        }
                    } // inner switch
                    break;
                }

                case 'j': { // Japanese  
                    /*
                     * Japanese comes in two flavors (EUC and SJIS).
                     * On Solaris, AIX and Linux the "LB_LOCALE" system property
                     * decides which one is used; elsewhere the locale variant does.
                     */
                    if (CMN_OSInfo.getInstance().isSolaris()) {
                        String locale_string;

                        // Solaris lowercases the property, so "pc" matches in any case; without
                        // the property the result stays EUC.
                        locale_string= System.getProperty("LB_LOCALE");
                        if (locale_string != null) locale_string= locale_string.toLowerCase();
                        if (CodeInvocation) {
                            FWK_Debug.print(FWK_NLS_DIR.class, "Locale Property = ", locale_string);
                        }

                        // EUC is set first as the fallback and is only overridden when the
                        // property marks SJIS.
                        codePage = NLS_JAPANESE_EUC;
                        if( (null != locale_string) && (-1 != locale_string.indexOf("pc")) ) {
                            codePage = NLS_JAPANESE_SJIS;
                        }

                    } else if (CMN_OSInfo.getInstance().isAIX()) {
                        // On AIX the property is not lowercased, so the test for "Ja" is
                        // case-sensitive: "Ja_JP" gives SJIS while "ja_JP" stays EUC.
                        String locale_string= System.getProperty("LB_LOCALE");
                        if (CodeInvocation) {
                            FWK_Debug.print(FWK_NLS_DIR.class, "Locale Property = ", locale_string);
                        }



                        codePage = NLS_JAPANESE_EUC;
                        if( (null != locale_string) && (-1 != locale_string.indexOf("Ja")) ) {
                            codePage = NLS_JAPANESE_SJIS;
                        }

                    } else if (CMN_OSInfo.getInstance().isLinux()) {
						// Linux also compares without lowercasing, so only a lowercase "sjis"
						// substring switches to SJIS.
						String locale_string= System.getProperty("LB_LOCALE");
						if (CodeInvocation) {
							FWK_Debug.print(FWK_NLS_DIR.class, "Locale Property = ", locale_string);
						}
						codePage = NLS_JAPANESE_EUC;
                        if( (null != locale_string) && (-1 != locale_string.indexOf("sjis")) ) {
                        	codePage = NLS_JAPANESE_SJIS;
                        }

                    } else { /* ---- Windows ---- */

                        // The variant is lowercased first, so "SJIS" or "PC" anywhere in it
                        // selects SJIS; an empty variant leaves EUC.
                        String variant = locale.getVariant().toLowerCase();
                        if (CodeInvocation) {
                            FWK_Debug.print(FWK_NLS_DIR.class, "Variant = ", variant);
                        }
                        codePage = NLS_JAPANESE_EUC;
                        if ( (null != variant) &&
                             (-1 != variant.indexOf("sj") || -1 != variant.indexOf("pc")) ) {
                            codePage = NLS_JAPANESE_SJIS;
                        }
                    }
                    break;
                }

                case 'z': { // Chinese
                    /*
                     * To deal with chinese, we look at another property, "Country".
                     * If the "Country" is "tw", then we have traditional chinese.
                     */
                    String country = locale.getCountry().toLowerCase();
                    if (CodeInvocation) {
                        FWK_Debug.print(FWK_NLS_DIR.class, "Country  = ", country);
                    }
                    // Only a country beginning with "tw" selects the traditional branches; every
                    // other country, including an empty one, takes the simplified branch.
                    if ((null != country) && country.startsWith("tw")) {
                        if (CMN_OSInfo.getInstance().isSolaris()) {

                            String locale_string;
                            codePage = NLS_TRAD_CHINESE_EUC;

                            // The property is lowercased, and any "5" in it selects Big5;
                            // otherwise the EUC value set just above is kept.
                            locale_string = System.getProperty("LB_LOCALE");
                            if (locale_string != null) locale_string= locale_string.toLowerCase();
                            if (CodeInvocation) {
                                FWK_Debug.print(FWK_NLS_DIR.class, "Locale Property = ", locale_string);
                            }
                            if ((null != locale_string) && (-1 != locale_string.indexOf("5"))) {
                                codePage = NLS_TRAD_CHINESE_BIG_5;
                            }

                        } else if (CMN_OSInfo.getInstance().isAIX()) {

                            String locale_string= System.getProperty("LB_LOCALE");
                            if (CodeInvocation) {
                                FWK_Debug.print(FWK_NLS_DIR.class, "Locale Property = ", locale_string);
                            }

                            codePage = NLS_TRAD_CHINESE_EUC;

                            /*
                             * "Zh" in the locale selects Big5, "ZH" selects the UTF-8 pages.
                             */
                            if ((null != locale_string) && (-1 != locale_string.indexOf("Zh"))) {
                                codePage = NLS_TRAD_CHINESE_BIG_5;
                            }
                            // This test runs after the "Zh" test, so a property containing both
                            // ends at NLS_SIMPLIFIED_CHINESE_UTF_8 even though the country is
                            // Taiwan.
                            if ((null != locale_string) && (-1 != locale_string.indexOf("ZH"))) {
                                codePage = NLS_SIMPLIFIED_CHINESE_UTF_8;
                            }

                        } else if (CMN_OSInfo.getInstance().isLinux()) {

                            String locale_string= System.getProperty("LB_LOCALE");
                            if (CodeInvocation) {
                                FWK_Debug.print(FWK_NLS_DIR.class, "Locale Property = ", locale_string);
                            }

                            // Linux starts from Big5 instead of EUC and switches to EUC only when
                            // the raw, case-sensitive property contains lowercase "euc".
                            codePage = NLS_TRAD_CHINESE_BIG_5;

                            if ((null != locale_string) && (-1 != locale_string.indexOf("euc"))) {
                                codePage = NLS_TRAD_CHINESE_EUC;
                            }

                        } else {

                            // Other platforms also start from Big5 and switch to EUC when the
                            // lowercased variant contains "eu".
                            codePage = NLS_TRAD_CHINESE_BIG_5;
                            String variant = locale.getVariant().toLowerCase();
                            if (CodeInvocation) {
                                FWK_Debug.print(FWK_NLS_DIR.class, "Variant = ", variant);
                            }
                            if ((null != variant) && (-1 != variant.indexOf("eu"))) {
                                codePage = NLS_TRAD_CHINESE_EUC;
                            }

                        }

                    } else {

                        // Plain simplified Chinese is the result unless the OS-specific test below
                        // finds a UTF marker.
                        codePage = NLS_SIMPLIFIED_CHINESE;

                        if (CMN_OSInfo.getInstance().isSolaris() || CMN_OSInfo.getInstance().isLinux()) {

                            String locale_string;
                            // The value is lowercased before the test, so "UTF-8" and "utf8" both
                            // select NLS_SIMPLIFIED_CHINESE_UTF_8.
                            locale_string = System.getProperty("LB_LOCALE");
                            if (locale_string != null) locale_string= locale_string.toLowerCase();
                            if (CodeInvocation) {
                                FWK_Debug.print(FWK_NLS_DIR.class, "Locale Property = ", locale_string );
                            }
                            if ((null != locale_string) && (-1 != locale_string.indexOf("utf"))) {
                                codePage = NLS_SIMPLIFIED_CHINESE_UTF_8;
                            }

                        } else if (CMN_OSInfo.getInstance().isAIX()) {

                            String locale_string= System.getProperty("LB_LOCALE");
                            if (CodeInvocation) {
                                FWK_Debug.print(FWK_NLS_DIR.class, "Locale Property = ", locale_string );
                            }
                            // AIX compares case-sensitively: "ZH_CN" gives UTF-8 while "zh_CN"
                            // stays NLS_SIMPLIFIED_CHINESE.
                            if ((null != locale_string) && (-1 != locale_string.indexOf("ZH"))) {
                                codePage = NLS_SIMPLIFIED_CHINESE_UTF_8;
                            }
                        }
                    }
                    break;
                }
            } // outer switch
        }

        if (CodeInvocation) {
            // The code is logged as its number, for example "2" for English, so the constants
            // above are needed to read the trace.
            FWK_Debug.print(FWK_NLS_DIR.class, "_getLangCodePage () returning ", String.valueOf(codePage));
        }

        return  codePage;
    }

    /**
     * Returns a String representing the directory where 
     * the help and other NLS'ed pages should reside.
     * This DOES NOT include the file itself.
     * @param flag "wizard" for the wizard directory, anything else for the help directory
     */
    static public String getDirectory(String flag) {

        // The code is computed on every call, so the answer follows the default locale and
        // LB_LOCALE as they are at call time.
        int codePage = _getLangCodePage();
        // Starts empty so the help branch can append with += and the wizard branch can return ""
        // for the base directory.
        String sNLSDirectory = "";

        // flag must not be null, since equals is called on it; the match is exact and
        // case-sensitive, so "Wizard" gets the help directory.
        if (flag.equals("wizard")) {

            if( CodeInvocation ) {
                FWK_Debug.print(FWK_NLS_DIR.class, "getting wizard directory");
            }

            // Wizard directories end in "/" so a file name can be appended directly, and an empty
            // string means the base wizard directory. Only Big5, traditional EUC, the two Japanese
            // codes and simplified UTF-8 can give a non-empty path; for example Japanese EUC gives
            // "ja/" on AIX and "" on Linux.
            switch (codePage) {

                case NLS_TRAD_CHINESE_BIG_5: {
                    if (CMN_OSInfo.getInstance().isAIX()) {
                        sNLSDirectory= "";
                    } else {
                        sNLSDirectory= "Zh_TW/";
                    }
                    break;
                }

                case NLS_TRAD_CHINESE_EUC: {
                    if (CMN_OSInfo.getInstance().isAIX()) {
                        sNLSDirectory = "zh/";
                    } else {
                        sNLSDirectory = "zh_TW/";
                    }
                    break;
                }

                case NLS_JAPANESE_SJIS: {
                    if (CMN_OSInfo.getInstance().isAIX()) {
                        sNLSDirectory= "";
                    } else {
                        sNLSDirectory= "Ja_JP/";
                    }
                    break;
                }

                case NLS_JAPANESE_EUC: {
                    if (CMN_OSInfo.getInstance().isAIX()) {
                        sNLSDirectory = "ja/";
                    } else {
                        sNLSDirectory = "";
                    }
                    break;
                }

                // Solaris and Linux use "Zh_CN/", AIX uses the upper-case "ZH_CN/", and other
                // platforms use none.
                case NLS_SIMPLIFIED_CHINESE_UTF_8: {
                    if (CMN_OSInfo.getInstance().isSolaris() ||
                        CMN_OSInfo.getInstance().isLinux()) {
                        sNLSDirectory = "Zh_CN/";
                    } else if (CMN_OSInfo.getInstance().isAIX()) {
                        sNLSDirectory = "ZH_CN/";
                    } else {
                        sNLSDirectory= "";
                    }
                    break;
                }

                default: {
                    sNLSDirectory= "";
                    break;
                }
            }

        } else {

            if( CodeInvocation ) {
                FWK_Debug.print(FWK_NLS_DIR.class, "getting help directory");
            }

            // Help directory names have no trailing slash and are never empty, because unlisted
            // codes fall through to "en_US".
            switch (codePage) {

                case NLS_GERMAN: {
                    // Windows and AIX use the bare language and other systems use
                    // language_COUNTRY: German on Linux gives "de_DE" and on Windows "de". French
                    // and Italian follow the same rule.
                    if (CMN_OSInfo.getInstance().isWindows() ||
                        CMN_OSInfo.getInstance().isAIX()) {
                        sNLSDirectory+= "de";
                    } else {
                        sNLSDirectory+= "de_DE";
                    }
                    break;
                }

                case NLS_ENGLISH: {
                    sNLSDirectory+= "en_US";
                    break;
                }

                case NLS_SPANISH: {
                    sNLSDirectory+= "es_ES";
                    break;
                }

                case NLS_FRENCH: {
                    if (CMN_OSInfo.getInstance().isWindows() ||
                        CMN_OSInfo.getInstance().isAIX()) {
                        sNLSDirectory+= "fr";
                    } else {
                        sNLSDirectory+= "fr_FR";
                    }
                    break;
                }

                case NLS_ITALIAN: {
                    if (CMN_OSInfo.getInstance().isWindows() ||
                        CMN_OSInfo.getInstance().isAIX()) {
                        sNLSDirectory+= "it";
                    } else {
                        sNLSDirectory+= "it_IT";
                    }
                    break;
                }

                case NLS_KOREAN: {
                    sNLSDirectory+= "ko_KR";
                    break;
                }

                case NLS_POLISH: {
                    sNLSDirectory+= "pl_PL";
                    break;
                }

                case NLS_ROMANIAN: {
                    sNLSDirectory+= "ro_RO";
                    break;
                }

                case NLS_RUSSIAN: {
                    sNLSDirectory+= "ru_RU";
                    break;
                }

                case NLS_CZECH: {
                    sNLSDirectory+= "cs_CZ";
                    break;
                }

                case NLS_HUNGARIAN: {
                    sNLSDirectory+= "hu_HU";
                    break;
                }

                // Both Japanese encodings share one help directory, unlike the wizard branch where
                // they differ.
                case NLS_JAPANESE_SJIS:
                case NLS_JAPANESE_EUC: {
                    sNLSDirectory+= "ja_JP";
                    break;
                }

                case NLS_BRAZILIAN_PORTUGUESE: {
                    sNLSDirectory+= "pt_BR";
                    break;
                }

                case NLS_TRAD_CHINESE_BIG_5: {
                    // AIX capitalizes the first letter, giving "Zh_TW"; other systems give
                    // "zh_TW".
                    if (CMN_OSInfo.getInstance().isAIX()) {
                        sNLSDirectory+= "Zh_TW";
                    } else {
                        sNLSDirectory+= "zh_TW";
                    }
                    break;
                }

                case NLS_TRAD_CHINESE_EUC: {
                    sNLSDirectory+= "zh_TW";
                    break;
                }

                case NLS_SIMPLIFIED_CHINESE: {
                    sNLSDirectory+= "zh_CN";
                    break;
                }

                case NLS_SIMPLIFIED_CHINESE_UTF_8: {
                    if (CMN_OSInfo.getInstance().isAIX()) {
                        // This assigns rather than appends; the result is the same because the
                        // string is still empty here.
                        sNLSDirectory= "ZH_CN";
                    } else {
                        sNLSDirectory+= "zh_CN";
                    }
                    break;
                }

                // NLS_DEFAULT has no break, so it runs into default and also yields "en_US".
                case NLS_DEFAULT: {
                }

                default: {
                    sNLSDirectory+= "en_US";
                    break;
                }
            }
        }

        // The angle brackets make an empty wizard result visible in the trace as "<>".
        if( CodeInvocation ) {
            FWK_Debug.print(FWK_NLS_DIR.class, "sNLSDirectory = <"+sNLSDirectory+">");
        }

        return sNLSDirectory;
    }


    //
    // Testing
    //
    public static void main(String[] args) {

        // With no arguments the wizard directory is printed; otherwise the first argument is
        // passed as the flag, so any value but "wizard" prints the help directory.
        if(0 == args.length){
            System.out.println(getDirectory("wizard"));
        }

        else{
            System.out.println(getDirectory(args[0]));
        }

        CodeInvocation = true;
    }

}
