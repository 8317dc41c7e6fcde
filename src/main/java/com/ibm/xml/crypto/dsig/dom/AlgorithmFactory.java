package com.ibm.xml.crypto.dsig.dom;

import com.ibm.xml.crypto.dsig.Constants;
import com.ibm.xml.crypto.dsig.SignatureEngineDSA;
import com.ibm.xml.crypto.dsig.SignatureEngineECDSA;
import com.ibm.xml.crypto.dsig.SignatureEngineHMAC;
import com.ibm.xml.crypto.dsig.SignatureEngineRSA;
import com.ibm.xml.crypto.dsig.gss.SignatureEngineGSSMIC;
import com.ibm.xml.crypto.spi.EncryptionEngine;
import com.ibm.xml.crypto.spi.EngineFactory;
import com.ibm.xml.crypto.spi.KeyGenerationEngine;
import com.ibm.xml.crypto.spi.SignatureEngine;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.XMLConstants;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.spec.HMACParameterSpec;
import javax.xml.crypto.dsig.spec.SignatureMethodParameterSpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * This single shared factory supplies digests, signature engines, key and certificate factories
 * and DOM parsers. Pooled objects are handed out by the get methods and given back by the release
 * methods, and in between the caller holds the object alone.
 */
public class AlgorithmFactory implements Constants, EngineFactory {

	// cache enabled?
	static final boolean ENABLE_CACHE = true;
	
	// Security related
	// here set to null (default provider for MessageDigest and 
	//                   Signature)
	protected Provider digestProvider = null;
	protected Provider signatureProvider = null; 
	protected Provider macProvider = null;
	// here set to null (default provider for CertificateFactory)
	protected String certProvider = null;
	protected String keyProvider = null;

	// Supported algorithms
	protected Set supportedSignatures;
	protected Set<String> supportedDigests;
	protected Set supportedDataEncryptions;
	protected Set supportedKeyEncryptions;

	// Factories used for generating key and certificate.
	private CertificateFactory certFactory = null;
	private KeyFactory dsaFactory = null;
	private KeyFactory rsaFactory = null;
	private KeyFactory ecFactory = null;

	// JAXP related
	private DocumentBuilderFactory builderFactory = null;
	private Stack  builderCache;

	// message digests
	private Stack  shaCache;
	private Stack	sha256Cache;
	private Stack	sha384Cache;
	private Stack	sha512Cache;
	
	// singnature algorithms
	private Stack  dsaCache;
	private Stack  rsasha1Cache;
	private Stack  rsasha256Cache;
	private Stack  rsasha384Cache;
	private Stack  rsasha512Cache;
	private Stack  ecdsasha1Cache;
	private Stack  ecdsasha256Cache;
	private Stack  ecdsasha384Cache;
	private Stack  ecdsasha512Cache;
	private Stack  hmacsha1Cache;
	private Stack  hmacsha256Cache;
	private Stack  hmacsha384Cache;
	private Stack  hmacsha512Cache;
	private Stack  gssmicCache;

	/**
	 * The singleton object of this factory.
	 */
	private static AlgorithmFactory s_instance = null;

	/**
	 * Gets an instance of <code>AlgorithmFactory</code>.
	 */
	public static synchronized AlgorithmFactory getInstance() {
		// The instance is created lazily under the class lock, so concurrent first calls receive
		// the same instance.
		if (s_instance == null) {
			s_instance = new AlgorithmFactory();
		}
		return s_instance;
	}

	/**
	 * Constructor.
	 */
	protected AlgorithmFactory() {

		// allocate the collection objects
		supportedSignatures = new HashSet();
		supportedDigests = new HashSet();
		supportedDataEncryptions = new HashSet();
		supportedKeyEncryptions = new HashSet();

		shaCache  = new Stack();
		sha256Cache  = new Stack();
		sha384Cache  = new Stack();
		sha512Cache  = new Stack();
		dsaCache  = new Stack();
		ecdsasha1Cache = new Stack();
		ecdsasha256Cache = new Stack();
		ecdsasha384Cache = new Stack();
		ecdsasha512Cache = new Stack();
		rsasha1Cache = new Stack();
		rsasha256Cache = new Stack();
		rsasha384Cache = new Stack();
		rsasha512Cache = new Stack();
		hmacsha1Cache = new Stack();
		hmacsha256Cache = new Stack();
		hmacsha384Cache = new Stack();
		hmacsha512Cache = new Stack();
		gssmicCache = new Stack();
		builderCache = new Stack();
		
		supportedSignatures.add("http://www.w3.org/2000/09/xmldsig#dsa-sha1");
		supportedSignatures.add("http://www.w3.org/2009/xmldsig11#dsa-sha256");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512");
		supportedSignatures.add("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512");
		supportedSignatures.add("http://www.w3.org/2000/09/xmldsig#hmac-sha1");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#hmac-sha256");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#hmac-sha384");
		supportedSignatures.add("http://www.w3.org/2001/04/xmldsig-more#hmac-sha512");
		supportedSignatures.add("http://schemas.xmlsoap.org/ws/2003/12/IETF-RFC2743#GSS_MIC");
		
		supportedDigests.add("http://www.w3.org/2000/09/xmldsig#sha1");
		supportedDigests.add("http://www.w3.org/2001/04/xmlenc#sha256");
		supportedDigests.add("http://www.w3.org/2001/04/xmldsig-more#sha384");
		supportedDigests.add("http://www.w3.org/2001/04/xmlenc#sha512");
		supportedDigests.add("http://www.w3.org/2001/04/xmldsig-more#md5");
	}

	// DigestFactory implemantation
	private MessageDigest getDigestInstance(String alg) throws NoSuchAlgorithmException {

		// A null provider falls back to the standard provider search order.
		if (digestProvider == null) {
			return MessageDigest.getInstance(alg);
		}
		return MessageDigest.getInstance(alg, digestProvider);
	}

	/**
	 * This returns the live set, so changes made by callers also change what unmarshalParameter
	 * and marshalParameter accept.
	 */
	public Set getDigestAlgorithms() {
		return supportedDigests;
	}

	public MessageDigest getMessageDigest(String uri, AlgorithmParameterSpec spec)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {

		if ("http://www.w3.org/2000/09/xmldsig#sha1".equals(uri)) {
			if (spec != null) {
				throw new InvalidAlgorithmParameterException("The parameter must be null.");
			}
			// The pop happens under the stack's lock, so one instance never goes to two callers. A
			// pooled digest comes back exactly as it was released, with no reset here.
			synchronized (shaCache) {
				if (!shaCache.isEmpty()) {
					return (MessageDigest)shaCache.pop();
				}
				return getDigestInstance("SHA");
			}
		}
		else if ("http://www.w3.org/2001/04/xmlenc#sha256".equals(uri)) {
			if (spec != null) {
				throw new InvalidAlgorithmParameterException("The parameter must be null.");
			}
			synchronized (sha256Cache) {
				if (!sha256Cache.isEmpty()) {
					return (MessageDigest)sha256Cache.pop();
				}
				return getDigestInstance("SHA256");
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#sha384".equals(uri)) {
			if (spec != null) {
				throw new InvalidAlgorithmParameterException("The parameter must be null.");
			}
			synchronized (sha384Cache) {
				if (!sha384Cache.isEmpty()) {
					return (MessageDigest)sha384Cache.pop();
				}
				return getDigestInstance("SHA384");
			}
		}
		else if ("http://www.w3.org/2001/04/xmlenc#sha512".equals(uri)) {
			if (spec != null) {
				throw new InvalidAlgorithmParameterException("The parameter must be null.");
			}
			synchronized (sha512Cache) {
				if (!sha512Cache.isEmpty()) {
					return (MessageDigest)sha512Cache.pop();
				}
				return getDigestInstance("SHA512");
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#md5".equals(uri)) {
			if (spec != null) {
				throw new InvalidAlgorithmParameterException("The parameter must be null.");
			}
			// MD5 is never pooled, and every call creates a new instance.
			return getDigestInstance("MD5");
		}
		else {
			throw new NoSuchAlgorithmException("Internal error: " + uri);
		}
	}

	/**
	 * alg alone picks the pool, so it must be the URI the digest was obtained with. Releasing one
	 * instance twice would let two callers share it. MD5 returns true but drops the instance, and
	 * unknown URIs return false and keep nothing.
	 */
	public boolean releaseMessageDigest(String alg, MessageDigest d) {

		if ("http://www.w3.org/2000/09/xmldsig#sha1".equals(alg)) {
			if (ENABLE_CACHE)
				shaCache.push(d);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmlenc#sha256".equals(alg)) {
			if (ENABLE_CACHE)
				sha256Cache.push(d);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#sha384".equals(alg)) {
			if (ENABLE_CACHE)
				sha384Cache.push(d);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmlenc#sha512".equals(alg)) {
			if (ENABLE_CACHE)
				sha512Cache.push(d);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#md5".equals(alg)) {
			return true;
		}
		return false;
	}

	// SignatureFactory implemantation
	public Set getSignatureAlgorithms() {
		return supportedSignatures;
	}

	/**
	 * Each URI has its own stack, so an engine only comes back for the algorithm it was built
	 * with. Unknown URIs throw NoSuchAlgorithmException.
	 */
	public SignatureEngine getSignatureEngine(String alg) throws NoSuchAlgorithmException {

		if ("http://www.w3.org/2000/09/xmldsig#dsa-sha1".equals(alg)) {
			synchronized (dsaCache) {
				if (!dsaCache.isEmpty()) {
					return (SignatureEngine)dsaCache.pop();
				}
				return new SignatureEngineDSA(alg, signatureProvider);
			}
		}
		else if ("http://www.w3.org/2000/09/xmldsig#rsa-sha1".equals(alg)) {
			synchronized (rsasha1Cache) {
				if (!rsasha1Cache.isEmpty()) {
					return (SignatureEngine)rsasha1Cache.pop();
				}
				return new SignatureEngineRSA(alg, signatureProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256".equals(alg)) {
			synchronized (rsasha256Cache) {
				if (!rsasha256Cache.isEmpty()) {
					return (SignatureEngine)rsasha256Cache.pop();
				}
				return new SignatureEngineRSA(alg, signatureProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384".equals(alg)) {
			synchronized (rsasha384Cache) {
				if (!rsasha384Cache.isEmpty()) {
					return (SignatureEngine)rsasha384Cache.pop();
				}
				return new SignatureEngineRSA(alg, signatureProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512".equals(alg)) {
			synchronized (rsasha512Cache) {
				if (!rsasha512Cache.isEmpty()) {
					return (SignatureEngine)rsasha512Cache.pop();
				}
				return new SignatureEngineRSA(alg, signatureProvider);
			}
		}
		else if ("http://www.w3.org/2000/09/xmldsig#hmac-sha1".equals(alg)) {
			synchronized (hmacsha1Cache) {
				if (!hmacsha1Cache.isEmpty()) {
					return (SignatureEngine)hmacsha1Cache.pop();
				}
				return new SignatureEngineHMAC(alg, macProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#hmac-sha256".equals(alg)) {
			synchronized (hmacsha256Cache) {
				if (!hmacsha256Cache.isEmpty()) {
					return (SignatureEngine)hmacsha256Cache.pop();
				}
				return new SignatureEngineHMAC(alg, macProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#hmac-sha384".equals(alg)) {
			synchronized (hmacsha384Cache) {
				if (!hmacsha384Cache.isEmpty()) {
					return (SignatureEngine)hmacsha384Cache.pop();
				}
				return new SignatureEngineHMAC(alg, macProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#hmac-sha512".equals(alg)) {
			synchronized (hmacsha512Cache) {
				if (!hmacsha512Cache.isEmpty()) {
					return (SignatureEngine)hmacsha512Cache.pop();
				}
				return new SignatureEngineHMAC(alg, macProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1".equals(alg)) {
			synchronized(ecdsasha1Cache){
				if(!ecdsasha1Cache.isEmpty()){
					return (SignatureEngine)ecdsasha1Cache.pop();
				}
				return new SignatureEngineECDSA(alg, macProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256".equals(alg)) {
			synchronized(ecdsasha256Cache){
				if(!ecdsasha256Cache.isEmpty()){
					return (SignatureEngine)ecdsasha256Cache.pop();
				}
				return new SignatureEngineECDSA(alg, macProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384".equals(alg)) {
			synchronized(ecdsasha384Cache){
				if(!ecdsasha384Cache.isEmpty()){
					return (SignatureEngine)ecdsasha384Cache.pop();
				}
				return new SignatureEngineECDSA(alg, macProvider);
			}
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512".equals(alg)) {
			synchronized(ecdsasha512Cache){
				if(!ecdsasha512Cache.isEmpty()){
					return (SignatureEngine)ecdsasha512Cache.pop();
				}
				return new SignatureEngineECDSA(alg, macProvider);
			}
		}
		else if ("http://schemas.xmlsoap.org/ws/2003/12/IETF-RFC2743#GSS_MIC".equals(alg)) {
			synchronized (gssmicCache) {
				if (!gssmicCache.isEmpty()) {
					return (SignatureEngine)gssmicCache.pop();
				}
				return new SignatureEngineGSSMIC();
			}
		}
		else if ("http://www.w3.org/2009/xmldsig11#dsa-sha256".equals(alg)) {
			// dsa-sha256 engines are created fresh on every call and are not pooled.
			return new SignatureEngineDSA(alg, signatureProvider);
		}
		else {
			throw new NoSuchAlgorithmException("Internal error: " + alg);
		}
	}

	/**
	 * The pool is chosen from the engine's own URI, not from caller input. Engines for dsa-sha256,
	 * GSS_MIC or unlisted URIs return false and are not kept.
	 */
	public boolean releaseSignatureEngine(SignatureEngine eng) {

		String alg = eng.getURI();

		if ("http://www.w3.org/2000/09/xmldsig#dsa-sha1".equals(alg)) {
			if (ENABLE_CACHE)
				dsaCache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2000/09/xmldsig#rsa-sha1".equals(alg)) {
			if (ENABLE_CACHE)
				rsasha1Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256".equals(alg)) {
			if (ENABLE_CACHE)
				rsasha256Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha384".equals(alg)) {
			if (ENABLE_CACHE)
				rsasha384Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#rsa-sha512".equals(alg)) {
			if (ENABLE_CACHE)
				rsasha512Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha1".equals(alg)) {
			if (ENABLE_CACHE)
				ecdsasha1Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256".equals(alg)) {
			if (ENABLE_CACHE)
				ecdsasha256Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha384".equals(alg)) {
			if (ENABLE_CACHE)
				ecdsasha384Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha512".equals(alg)) {
			if (ENABLE_CACHE)
				ecdsasha512Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2000/09/xmldsig#hmac-sha1".equals(alg)) {
			if (ENABLE_CACHE)
				hmacsha1Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#hmac-sha256".equals(alg)) {
			if (ENABLE_CACHE)
				hmacsha256Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#hmac-sha384".equals(alg)) {
			if (ENABLE_CACHE)
				hmacsha384Cache.push(eng);
			return true;
		}
		else if ("http://www.w3.org/2001/04/xmldsig-more#hmac-sha512".equals(alg)) {
			if (ENABLE_CACHE)
				hmacsha512Cache.push(eng);
			return true;
		}
		return false;
	}

	// EncryptionFactory implemantation
	public Set getDataEncryptionAlgorithms() {
		return supportedDataEncryptions;
	}

	/**
	 * This always throws, and the data and key encryption sets stay empty, so this factory offers
	 * no encryption or key generation.
	 */
	public EncryptionEngine getEncryptionEngine(String uri) throws NoSuchAlgorithmException {
		throw new NoSuchAlgorithmException(uri);
	}

	public boolean releaseEncryptionEngine(EncryptionEngine eng) {
		return false;
	}

	// KeyGenerationFactory implemantation
	public Set getKeyEncryptionAlgorithms() {
		return supportedKeyEncryptions;
	}

	public KeyGenerationEngine getKeyGenerationEngine(String uri, String type)
			throws NoSuchAlgorithmException {
		throw new NoSuchAlgorithmException(uri);
	}

	public boolean releaseKeyGenerationEngine(KeyGenerationEngine eng) {
		return false;
	}

	// ParametersFactory implemantation

	// convert XML element to object
	public AlgorithmParameterSpec unmarshalParameter(String uri, Element el)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {

		// Only HMAC-SHA1 takes a parameter: at most one element child, with ignorable nodes
		// skipped. No child yields a null spec. Other HMAC URIs and every other supported URI
		// return null whatever the element holds.
		if ("http://www.w3.org/2000/09/xmldsig#hmac-sha1".equals(uri)) {

			// unmarshal parameter from the element.
			// the parameter should be like this
			// <HMACOutputLength xmlns="http://www.w3.org/2000/09/xmldsig#">128</HMACOutputLength>

			Node param = null;
			// A non-element node that is not ignorable, and a second element, are both rejected.
			for (Node child = DOMUtil.getFirstChild2(el);
					child != null;
					child = DOMUtil.getNextSibling2(child)) {
				if (Unmarshalling.isIgnorableNode2(child)) {
					continue;
				}
				if (child.getNodeType() != Node.ELEMENT_NODE) {
					throw new InvalidAlgorithmParameterException("HMAC-SHA1 does not suport "
							+ "specified parameter element: " + child.getNodeName());
				}
				if (param != null) {
					throw new InvalidAlgorithmParameterException("HMAC-SHA1 does not suport "
							+ "specified parameter parameter element: " + child.getNodeName());
				}
				param = child;
			}

			SignatureMethodParameterSpec spec = null;
			if (param != null) {
				// The name is matched by namespace URI and local name, so any prefix is accepted.
				if (!"http://www.w3.org/2000/09/xmldsig#".equals(param.getNamespaceURI())
					|| !"HMACOutputLength".equals(param.getLocalName()))
				{
					throw new InvalidAlgorithmParameterException("The parameter must be "
							+ "{http://www.w3.org/2000/09/xmldsig#, HMACOutputLength}: "
							+ param.getNodeName());
				}

				int value;
				try {
					// Unreadable content, non-numeric text or a value outside int range become
					// InvalidAlgorithmParameterException. The parsed number itself is passed on
					// unchecked.
					value = Integer.parseInt(Unmarshalling.getStringValue(param));
				}
				catch (MarshalException me) {
					throw new InvalidAlgorithmParameterException(me.getMessage());
				}
				catch (NumberFormatException nfe) {
					throw new InvalidAlgorithmParameterException(nfe.getMessage());
				}
				spec = new HMACParameterSpec(value);
			}
			return spec;
		}
		else if (!supportedSignatures.contains(uri) && !supportedDigests.contains(uri)) {
			throw new NoSuchAlgorithmException(uri);
		}
		return null;
	}

	// convert properties to object
	public AlgorithmParameterSpec convertParameter(String uri, Map properties)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {

		// Both arguments are ignored and the result is always null.
		return null;
	}

	// convert object to XML element
	public void marshalParameter(String uri, AlgorithmParameterSpec spec, Element el)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {
		// Without a Marshalling context the element is created from the owner document and no
		// indentation is written.
		marshalParameter(uri, spec, el, null);
	}

	void marshalParameter(String uri, AlgorithmParameterSpec spec, Element el, Marshalling m)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException {

		if ("http://www.w3.org/2000/09/xmldsig#hmac-sha1".equals(uri)) {
			if (spec == null) {
				return;
			}

			Document factory = el.getOwnerDocument();
			// spec must be an HMACParameterSpec, since another type throws ClassCastException. A
			// length of 128 is written as the text "128".
			int len = ((HMACParameterSpec)spec).getOutputLength();

			// create XML element from spec.
			// the result should be like this:
			// <HMACOutputLength xmlns="http://www.w3.org/2000/09/xmldsig#">128</HMACOutputLength>

			Element hol;
			if (m != null) {
				hol = m.createElement("http://www.w3.org/2000/09/xmldsig#", "HMACOutputLength", false);
			}
			else {
				hol = Marshalling.createElement(null, factory, "http://www.w3.org/2000/09/xmldsig#",
						"HMACOutputLength", false);
			}
			hol.appendChild(factory.createTextNode(Integer.toString(len)));
			// The increment/indent before the append and the decrement/indent after it must stay
			// paired, so the Marshalling depth is unchanged afterwards.
			if(m != null){
				m.increment();
				m.indent(el);
			}
			el.appendChild(hol);
			if(m != null){
				m.decrement();
				m.indent(el);
			}
		}
		else if (!supportedSignatures.contains(uri) && !supportedDigests.contains(uri)) {
			// For any other supported URI, only a null spec is accepted.
			throw new NoSuchAlgorithmException(uri);
		}
		else if (spec != null) {
			throw new InvalidAlgorithmParameterException("The algorithm '" + uri
					+ "' does not support any AlgorithmParameterSpec.");
		}
		return;
	}

	// convert KeySpec to Key
	public synchronized PublicKey generatePublic(KeySpec spec)
			throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException {

		KeyFactory f;
		// The method is synchronized because the three KeyFactory fields are created lazily and
		// then shared. A spec of any other type throws IllegalArgumentException, and a null spec
		// throws NullPointerException from getClass.
		if (spec instanceof DSAPublicKeySpec) {
			if (dsaFactory == null) {
				// keyProvider is a provider name. An unknown name throws NoSuchProviderException
				// and leaves the field null, so the next call tries again.
				dsaFactory = keyProvider == null ?
								KeyFactory.getInstance("DSA") :
								KeyFactory.getInstance("DSA", keyProvider);
			}
			f = dsaFactory;
		}
		else if (spec instanceof RSAPublicKeySpec) {
			if (rsaFactory == null) {
				rsaFactory = keyProvider == null ?
								KeyFactory.getInstance("RSA") :
								KeyFactory.getInstance("RSA", keyProvider);
			}
			f = rsaFactory;
		}else if(spec instanceof ECPublicKeySpec){
			if (ecFactory == null) {
				ecFactory = keyProvider == null ?
								KeyFactory.getInstance("EC") :
								KeyFactory.getInstance("EC", keyProvider);
			}
			f = ecFactory;
		}
		else {
			throw new IllegalArgumentException("Internal Error: "
					+ "unknown class: " + spec.getClass().getName());
		}
		return f.generatePublic(spec);
	}

	// convert InputStream to Certificate
	public synchronized Certificate generateCertificate(InputStream is)
			throws CertificateException, NoSuchProviderException {

		// Certificate and CRL parsing share one X.509 factory, created on first use by either
		// method under the same lock.
		if (certFactory == null) {
			certFactory = certProvider == null ?
							CertificateFactory.getInstance("X.509") :
							CertificateFactory.getInstance("X.509", certProvider);
		}
		return certFactory.generateCertificate(is);
	}

	// convert InputStream to CRL
	public synchronized CRL generateCRL(InputStream is)
			throws CertificateException, NoSuchProviderException, CRLException {

		if (certFactory == null) {
			certFactory = certProvider == null ?
							CertificateFactory.getInstance("X.509") :
							CertificateFactory.getInstance("X.509", certProvider);
		}
		return certFactory.generateCRL(is);
	}

	// XML Parser Object Factory
	private synchronized DocumentBuilderFactory getBuilderFactory() {
		if (builderFactory != null) {
			return builderFactory;
		}
		// The factory is configured once on the first call, and later calls reuse it unchanged.
		builderFactory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for getNamespaceURI and getLocalName to report names on
		// parsed elements.
		builderFactory.setNamespaceAware(true);
		builderFactory.setExpandEntityReferences(true);

		// entity expansion is bounded by the parser's processing limits
		try {
			// Each feature is set in its own try, so a parser lacking one still gets the rest.
			// Failures are ignored without notice.
			builderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		}
		catch (ParserConfigurationException pce) { }

		// external entities are not resolved
		try {
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		}
		catch (ParserConfigurationException pce) { }
		try {
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException pce) { }
		try {
			builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException pce) { }

		try {
			builderFactory.setAttribute("http://apache.org/xml/features/validation/dynamic",
							Boolean.TRUE);
		}
		catch (IllegalArgumentException iae) { }

		return builderFactory;
	}

	/**
	 * A cached builder is reused as it was released. Otherwise a new one comes from the shared
	 * configured factory.
	 */
	public DocumentBuilder getDocumentBuilder() throws ParserConfigurationException {

		if (ENABLE_CACHE) {
			synchronized (builderCache) {
				if (!builderCache.isEmpty()) {
					return (DocumentBuilder)builderCache.pop();
				}
			}
		}
		return getBuilderFactory().newDocumentBuilder();
	}

	/**
	 * push uses Stack's own synchronized methods. A builder released twice would later be handed
	 * to two callers.
	 */
	public void releaseDocumentBuilder(DocumentBuilder builder) {
		if (ENABLE_CACHE)
			builderCache.push(builder);
	}

	/**
	 * Parses the content of the given URI.
	 * @param uri the URI to parse
	 * @return the newly created <code>Document</code>
	 * @exception ParserConfigurationException
	 * @exception SAXException
	 * @exception IOException
	 * @exception IllegalArgumentException
	 */
	public Document parse(String uri)
			throws ParserConfigurationException, SAXException, IOException {

		// If parse throws, the builder is never released and is simply dropped, so the pool never
		// receives a builder left mid-parse.
		DocumentBuilder builder = getDocumentBuilder();
		Document doc = builder.parse(uri);
		releaseDocumentBuilder(builder);
		return doc;
	}

	/**
	 * Parses the content of the given <code>InputStream</code> as an XML document
	 * and creates a new Document.
	 * @param stream the <code>InputStream</code> containing the content to be parsed
	 * @return the newly created <code>Document</code>
	 * @exception ParserConfigurationException
	 * @exception SAXException
	 * @exception IOException
	 * @exception IllegalArgumentException
	 */
	public Document parse(InputStream stream)
			throws ParserConfigurationException, SAXException, IOException {

		DocumentBuilder builder = getDocumentBuilder();
		Document doc = builder.parse(stream);
		releaseDocumentBuilder(builder);
		return doc;
	}

	/**
	 * Checks for the not-well-formed URI string.
	 * @param uri the uri to check
	 * @return true if the specified URI string looks fine,
	 *		   false if not
	 */
	public boolean checkURI(String uri) {
		return checkURI(uri, false);
	}

	/**
	 * A null uri throws NullPointerException. An empty string passes, because it parses as an
	 * empty relative path. With verbose set, each part found and each failure reason is written to
	 * standard error.
	 */
	public static boolean checkURI(String uri, boolean verbose) {
		if (verbose) {
			System.err.println("Whole URI: '" + uri + "'");
		}
		int off = 0;
		int len = uri.length();

		// check <scheme> and voids it
		boolean hasSchema = false;
		int next = lookupUriSchema(uri, off);
		if (next >= 0) {
			if (verbose) {
				System.err.println("<schema>: " + uri.substring(off, next));
			}
			if (!checkUriSchema(uri, off, next, verbose)) {
				return false;
			}
			hasSchema = true;
			off = next;
		}

		// check <authority> and voids it
		boolean hasAuthority = false;
		next = lookupUriAuthority(uri, off);
		if (next >= 0) {
			if (verbose) {
				System.err.println("<authority>: " + uri.substring(off, next));
			}
			if (!checkUriAuthority(uri, off, next, verbose)) {
				return false;
			}
			hasAuthority = true;
			off = next;
		}

		// check <path> and voids it
		next = lookupUriPath(uri, off);
		if (next >= 0) {
			if (verbose) {
				System.err.println("<path>: " + uri.substring(off, next));
			}
			if (!checkUriPath(uri, off, next, hasSchema, hasAuthority, verbose)) {
				return false;
			}
			off = next;
		}

		// check <query> and voids it
		next = lookupUriQuery(uri, off);
		if (next >= 0) {
			if (verbose) {
				System.err.println("<query>: " + uri.substring(off, next));
			}
			if (!checkUriQuery(uri, off, next, verbose)) {
				return false;
			}
			off = next;
		}

		// <fragment> should be the final part
		next = lookupUriFragment(uri, off);
		if (next >= 0) {
			if (verbose) {
				System.err.println("<fragment>: " + uri.substring(off, next));
			}
			if (!checkUriFragment(uri, off, next, verbose)) {
				return false;
			}
			off = next;
		}

		// Check to reach at the end.
		if (off != len) {
			if (verbose) {
				System.err.println("URI parsing failed: " + uri.substring(off));
			}
			return false;
		}
		return true;
	}

	/**
	 * Looks for the possible <code>&lt;schema&gt;</code> part of the specified URI.
	 * Refer to RFC 2396 for more details about the definitions for URI.
	 * @param uri the URI to be parsed, could not be <code>null</code>
	 * @param off the offset in the URI
	 * @return the position after <code>:</code> if <code>&lt;schema&gt;</code> is found, or -1 if not
	 */
	private static int lookupUriSchema(String uri, int off) {
		int len = uri.length();
		if (off >= len) {
			return -1;	// formal boundary check
		}

		// Okay, let's roll.
		char ch = uri.charAt(off);
		if (ch == ':' ||		// empty <schema>, like ':abc'
			ch == '/' ||		// normal <abs_path>, like '/html/time.html'
			ch == '?' ||		// <query> without normal <abs_path>, like '?a=b'
			ch == '#')			// <fragment> without normal <abs_path>, like '#id'
		{
			return -1;
		}

		// Possible <schema> should start from here, and check if arrived at the end.
		for (off++; off < len; off++) {
			ch = uri.charAt(off);
			// A scheme exists only if ':' comes before any '/', '?' or '#'. So "a/b:c" is read as
			// a relative path with ':' as a path character. The returned offset is one past the
			// ':'.
			if (ch == ':') {
				return off + 1;
			}
			if (ch == '/' || ch == '?' || ch == '#') {
				break;
			}
		}
		return -1;
	}

	/**
	 * Looks for the possible <code>&lt;authority&gt;</code> part of the specified URI.
	 * @param uri the URI to be parsed, could not be <code>null</code>
	 * @param off the offset in the URI
	 * @return the end position of <code>&lt;authority&gt;</code> if it is found, or -1 if not
	 */
	private static int lookupUriAuthority(String uri, int off) {
		int len = uri.length();

		// formal boundary check
		if (off + 1 >= len) {
			return -1;
		}
		if (uri.charAt(off++) != '/') {
			return -1;
		}
		if (uri.charAt(off++) != '/') {
			return -1;
		}
		// Possible <authority> should start from here, and check if arrived at the end.
		for (; off < len; off++) {
			char ch = uri.charAt(off);
			if (ch == '/' || ch == '?' || ch == '#') {
				break;
			}
		}
		return off;
	}

	/**
	 * Looks for the possible <code>&lt;path&gt;</code> part of the specified URI.
	 * @param uri the URI to be parsed, could not be <code>null</code>
	 * @param off the offset in the URI
	 * @return the end position of the possible <code>&lt;path&gt;</code>
	 */
	private static int lookupUriPath(String uri, int off) {
		int len = uri.length();
		// Possible <path> should start from here, and check if arrived at the end.
		for (; off < len; off++) {
			char ch = uri.charAt(off);
			if (ch == '?' || ch == '#') {
				break;
			}
		}
		return off;
	}

	/**
	 * Looks for the possible <code>&lt;query&gt;</code> part of the specified URI.
	 * @param uri the URI to be parsed, could not be <code>null</code>
	 * @param off the offset in the URI
	 * @return the end position of the possible <code>&lt;query&gt;</code>, or -1 if not
	 */
	private static int lookupUriQuery(String uri, int off) {
		int len = uri.length();
		// formal boundary check
		if (off >= len) {
			return -1;
		}
		if (uri.charAt(off++) != '?') {
			return -1;
		}
		// Possible <query> should start from here, and check if arrived at the end.
		for (; off < len; off++) {
			char ch = uri.charAt(off);
			if (ch == '#') {
				break;
			}
		}
		return off;
	}

	/**
	 * Looks for the possible <code>&lt;fragment&gt;</code> part of the specified URI.
	 * @param uri the URI to be parsed, could not be <code>null</code>
	 * @param off the offset in the URI
	 * @return the length of the URI if <code>&lt;fragment&gt;</code> is found, or -1 if not
	 */
	private static int lookupUriFragment(String uri, int off) {
		int len = uri.length();
		if (off >= len) {
			return -1;	// formal boundary check
		}
		if (uri.charAt(off++) != '#') {
			return -1;
		}
		return len;
	}


	/**
	 * Checks if the URI part from <code>start</code> to <code>end - 1</code> of the URI
	 * is a valid <code>&lt;schema&gt;</code>.
	 * Refer to RFC 2396 for more details about the definitions for URI.
	 * @param uri the URI
	 * @param start the start offset
	 * @param end the end offset
	 * @param verbose if output error detail or not
	 * @return true if <code>&lt;schema&gt;</code> part looks okay, or false if not
	 */
	private static boolean checkUriSchema(String uri, int start, int end, boolean verbose) {
		char ch = uri.charAt(start++);
		if (!isAlpha(ch)) {
			if (verbose) {
				System.err.println("<schema> must start with <alpha>: " + ch);
			}
		}

		// An small trick here: remove the ':' char at the end!
		for (end--; start < end; start++) {
			ch = uri.charAt(start);
			if (isAlphanum(ch) || ch == '+' || ch == '-' || ch == '.') {
				continue;
			}
			if (verbose) {
				System.err.println("Invalid <schema> character: " + ch);
			}
			return false;
		}
		return true;
	}

	/**
	 * Checks if the URI part from <code>start</code> to <code>end - 1</code> of the URI
	 * is a valid <code>&lt;authority&gt;</code>.
	 * Refer to RFC 2396 for more details about the definitions for URI.
	 * @param uri the URI
	 * @param start the start offset
	 * @param end the end offset
	 * @param verbose if output error detail or not
	 * @return true if <code>&lt;authority&gt;</code> part looks okay, or false if not
	 */
	private static boolean checkUriAuthority(String uri, int start, int end, boolean verbose) {
		// Starting two past start skips the leading "//". Only %-escapes are validated and every
		// other character is accepted, so "//h%2F" passes while "//u%zz@h" fails.
		for (start += 2; start < end; ) {
			if (isEscaped(uri, start, end)) {
				start += 3;
			}
			else if (uri.charAt(start++) == '%') {
				if (verbose) {
					System.err.println("Broken %-escape");
				}
				return false;
			}
		}
		return true;
	}

	private static boolean checkUriPath(String uri, int start, int end,
			boolean hasScheme, boolean hasAuthority, boolean verbose)
	{
		if (hasScheme) {
			if (start < end) {
				char ch = uri.charAt(start++);
				if (ch != '/') {
					// <opaque_part>
					while (start < end) {
						if (isEscaped(uri, start, end)) {
							start += 3;
						}
						else {
							ch = uri.charAt(start++);
							if (!isNonEscapedUric(ch)) {
								if (verbose) {
									System.err.println("Invalid <opaque_part> character: " + ch);
								}
								return false;
							}
						}
					}
					return true;
				}
			}
			else {
				return hasAuthority;
			}
		}
		else if (start < end) {
			// Without a scheme, a leading ':' would read as an empty scheme, so ":abc" is rejected
			// here.
			if (uri.charAt(start) == ':') {
				if (verbose) {
					System.err.println("Invalid <abs_path> or <rel_path>: " + uri.substring(start, end));
				}
				return false;
			}
		}

		// <abs_path> or <re_path>
		while (start < end) {
			if (isEscaped(uri, start, end)) {
				start += 3;
			}
			else {
				char ch = uri.charAt(start++);
				if (ch >= 0x80)
					return false;
				int v = URI_CHAR[ch];
				if ((v & UC_ALPHANUM) != 0 ||
					(v & UC_MARK) != 0 ||
					(v & UC_RESERVED) != 0) {
					continue;
				}
				if (verbose) {
					System.err.println("Invalid path character: " + ch);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks if the URI part from <code>start</code> to <code>end - 1</code> of the URI
	 * is a valid <code>&lt;query&gt;</code>.
	 * Refer to RFC 2396 for more details about the definitions for URI.
	 * @param uri the URI
	 * @param start the start offset
	 * @param end the end offset
	 * @param verbose if output error detail or not
	 * @return true if <code>&lt;query&gt;</code> part looks okay, or false if not
	 */
	private static boolean checkUriQuery(String uri, int start, int end, boolean verbose) {
		// start points at the '?' and is stepped past it, so only the query body is checked.
		for (start++; start < end; ) {
			if (isEscaped(uri, start, end)) {
				start += 3;
			}
			else {
				char ch = uri.charAt(start++);
				if (!isNonEscapedUric(ch)) {
					if (verbose) {
						System.err.println("Invalid <query> character: " + ch);
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Checks if the URI part from <code>start</code> to <code>end - 1</code> of the URI
	 * is a valid <code>&lt;fragment&gt;</code>.
	 * Refer to RFC 2396 for more details about the definitions for URI.
	 * @param uri the URI
	 * @param start the start offset
	 * @param end the end offset
	 * @param verbose if output error detail or not
	 * @return true if <code>&lt;fragment&gt;</code> part looks okay, or false if not
	 */
	private static boolean checkUriFragment(String uri, int start, int end, boolean verbose) {
		// start points at the '#' and is stepped past it, so only the fragment body is checked.
		for (start++; start < end; ) {
			if (isEscaped(uri, start, end)) {
				start += 3;
			}
			else {
				char ch = uri.charAt(start++);
				if (!isNonEscapedUric(ch)) {
					if (verbose) {
						System.err.println("Invalid <fragment> character: " + ch);
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @return true, if the character is <alpha>
	 */
	private static boolean isAlpha(char ch) {
		// URI_CHAR has exactly 128 entries indexed by char, so every lookup checks ch >= 0x80
		// first to stay inside the table.
		if (ch >= 0x80)
			return false;
		return (URI_CHAR[ch] & UC_ALPHA) != 0;
	}

	/**
	 * @return true, if the character is <alpha> or <digit>
	 */
	private static boolean isAlphanum(char ch) {
		if (ch >= 0x80)
			return false;
		return (URI_CHAR[ch] & UC_ALPHANUM) != 0;
	}

	/**
	 * @return true, if the character is an acceptable non-escaped <uric>
	 */
	private static boolean isNonEscapedUric(char ch) {
		// Non-ASCII characters pass unescaped in query, fragment and opaque parts.
		if (ch >= 0x80)
			return true;
		int v = URI_CHAR[ch];
		return (v & UC_RESERVED) != 0 ||
			(v & UC_ALPHANUM) != 0 ||
			(v & UC_MARK) != 0;
	}

	/**
	 * Looks for an <code>escaped</code> pattern from <code>start</code> to <code>end - 1</code>.
	 * Refer to RFC 2396 for more details about the definitions for URI.
	 * @param uri the URI
	 * @param start the start offset
	 * @param end the end offset
	 * @return true if an <code>escaped</code> pattern was found
	 */
	private static boolean isEscaped(String uri, int start, int end) {
		// This is true only for '%' followed by two hex digits, all before end. "%2" at the end of
		// a part, or "%g1", is not an escape. Callers then meet a bare '%', which has no class in
		// URI_CHAR and is rejected.
		if (start >= end) {
			return false;	// formal boundary check
		}
		if (uri.charAt(start++) != '%') {
			return false;
		}
		if (start >= end) {
			return false;	// formal boundary check
		}
		char hex1 = uri.charAt(start++);
		if (hex1 >= 0x80 || (URI_CHAR[hex1] & UC_HEX) == 0) {
			return false;
		}
		if (start >= end) {
			return false;	// formal boundary check
		}
		char hex2 = uri.charAt(start);
		return hex2 < 0x80 && (URI_CHAR[hex2] & UC_HEX) != 0;
	}

	// Bitmaps (and definitions) for identifing <uric> and some of its sub-classes.
	private static final int UC_URIC        = 0x01;
	private static final int UC_ALPHANUM    = 0x02;
	private static final int UC_ALPHA       = 0x04;
	private static final int UC_RESERVED    = 0x08;
	private static final int UC_MARK        = 0x10;
	private static final int UC_HEX         = 0x20;

	// Standard ASCII character set: 0x00 to 0x7F, 128 in total.
	// reserved := ";" / "/" / "?" / ":" / "@" / "&" / "=" / "+" / "$" / ","
	// alphanum := alpha / digit
	// alpha := lowalpha / upalpha
	// lowalpha := "a" | "b" | "c" | "d" | "e" | "f" | "g" | "h" | "i" |
	//		"j" | "k" | "l" | "m" | "n" | "o" | "p" | "q" | "r" | "s" |
	//		"t" | "u" | "v" | "w" | "x" | "y" | "z"
	// upalpha := "A" | "B" | "C" | "D" | "E" | "F" | "G" | "H" | "I" |
	//		"J" | "K" | "L" | "M" | "N" | "O" | "P" | "Q" | "R" | "S" |
	//		"T" | "U" | "V" | "W" | "X" | "Y" | "Z"
	// digit := "0" | "1" | "2" | "3" | "4" | "5" | "6" | "7" | "8" | "9"
	// mark := "-" | "_" | "." | "!" | "~" | "*" | "'" | "(" | ")"
	private static final int[] URI_CHAR = {
		0,              // 0x00 NUL
		0,              // 0x01 SOH
		0,              // 0x02 STX
		0,              // 0x03 ETX
		0,              // 0x04 EOT
		0,              // 0x05 ENQ
		0,              // 0x06 ACK
		0,              // 0x07 BEL
		0,              // 0x08 BS
		0,              // 0x09 HT
		0,              // 0x0a LF
		0,              // 0x0b VT
		0,              // 0x0c FF
		0,              // 0x0d CR
		0,              // 0x0e SO
		0,              // 0x0f SI
		0,              // 0x10 DLE
		0,              // 0x11 DC1
		0,              // 0x12 DC2
		0,              // 0x13 DC3
		0,              // 0x14 DC4
		0,              // 0x15 NAK
		0,              // 0x16 SYN
		0,              // 0x17 ETB
		0,              // 0x18 CAN
		0,              // 0x19 EM
		0,              // 0x1a SUB
		0,              // 0x1b ESC
		0,              // 0x1c FS
		0,              // 0x1d GS
		0,              // 0x1e RS
		0,              // 0x1f US
		0,              // 0x20 space
		UC_MARK,        // 0x21 !
		0,              // 0x22 "
		0,              // 0x23 #
		UC_RESERVED,    // 0x24 $
		0,              // 0x25 %
		UC_RESERVED,    // 0x26 &
		UC_MARK,        // 0x27 '
		UC_MARK,        // 0x28 (
		UC_MARK,        // 0x29 )
		UC_MARK,        // 0x2a *
		UC_RESERVED,    // 0x2b +
		UC_RESERVED,    // 0x2c ,
		UC_MARK,        // 0x2d -
		UC_MARK,        // 0x2e .
		UC_RESERVED,    // 0x2f /
		UC_ALPHANUM|
		UC_HEX,         // 0x30 0
		UC_ALPHANUM|
		UC_HEX,         // 0x31 1
		UC_ALPHANUM|
		UC_HEX,         // 0x32 2
		UC_ALPHANUM|
		UC_HEX,         // 0x33 3
		UC_ALPHANUM|
		UC_HEX,         // 0x34 4
		UC_ALPHANUM|
		UC_HEX,         // 0x35 5
		UC_ALPHANUM|
		UC_HEX,         // 0x36 6
		UC_ALPHANUM|
		UC_HEX,         // 0x37 7
		UC_ALPHANUM|
		UC_HEX,         // 0x38 8
		UC_ALPHANUM|
		UC_HEX,         // 0x39 9
		UC_RESERVED,    // 0x3a :
		UC_RESERVED,    // 0x3b ;
		0,              // 0x3c <
		UC_RESERVED,    // 0x3d =
		0,              // 0x3e >
		UC_RESERVED,    // 0x3f ?
		UC_RESERVED,    // 0x40 @
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x41 A
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x42 B
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x43 C
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x44 D
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x45 E
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x46 F
		UC_ALPHA|UC_ALPHANUM,       // 0x47 G
		UC_ALPHA|UC_ALPHANUM,       // 0x48 H
		UC_ALPHA|UC_ALPHANUM,       // 0x49 I
		UC_ALPHA|UC_ALPHANUM,       // 0x4a J
		UC_ALPHA|UC_ALPHANUM,       // 0x4b K
		UC_ALPHA|UC_ALPHANUM,       // 0x4c L
		UC_ALPHA|UC_ALPHANUM,       // 0x4d M
		UC_ALPHA|UC_ALPHANUM,       // 0x4e N
		UC_ALPHA|UC_ALPHANUM,       // 0x4f O
		UC_ALPHA|UC_ALPHANUM,       // 0x50 P
		UC_ALPHA|UC_ALPHANUM,       // 0x51 Q
		UC_ALPHA|UC_ALPHANUM,       // 0x52 R
		UC_ALPHA|UC_ALPHANUM,       // 0x53 S
		UC_ALPHA|UC_ALPHANUM,       // 0x54 T
		UC_ALPHA|UC_ALPHANUM,       // 0x55 U
		UC_ALPHA|UC_ALPHANUM,       // 0x56 V
		UC_ALPHA|UC_ALPHANUM,       // 0x57 W
		UC_ALPHA|UC_ALPHANUM,       // 0x58 X
		UC_ALPHA|UC_ALPHANUM,       // 0x59 Y
		UC_ALPHA|UC_ALPHANUM,       // 0x5a Z
		0,              // 0x5b [
		0,              // 0x5c \
		0,              // 0x5d ]
		0,              // 0x5e ^
		UC_MARK,        // 0x5f _
		0,              // 0x60 `
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x61 a
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x62 b
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x63 c
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x64 d
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x65 e
		UC_ALPHA|UC_ALPHANUM|
		UC_HEX,         // 0x66 f
		UC_ALPHA|UC_ALPHANUM,       // 0x67 g
		UC_ALPHA|UC_ALPHANUM,       // 0x68 h
		UC_ALPHA|UC_ALPHANUM,       // 0x69 i
		UC_ALPHA|UC_ALPHANUM,       // 0x6a j
		UC_ALPHA|UC_ALPHANUM,       // 0x6b k
		UC_ALPHA|UC_ALPHANUM,       // 0x6c l
		UC_ALPHA|UC_ALPHANUM,       // 0x6d m
		UC_ALPHA|UC_ALPHANUM,       // 0x6e n
		UC_ALPHA|UC_ALPHANUM,       // 0x6f o
		UC_ALPHA|UC_ALPHANUM,       // 0x70 p
		UC_ALPHA|UC_ALPHANUM,       // 0x71 q
		UC_ALPHA|UC_ALPHANUM,       // 0x72 r
		UC_ALPHA|UC_ALPHANUM,       // 0x73 s
		UC_ALPHA|UC_ALPHANUM,       // 0x74 t
		UC_ALPHA|UC_ALPHANUM,       // 0x75 u
		UC_ALPHA|UC_ALPHANUM,       // 0x76 v
		UC_ALPHA|UC_ALPHANUM,       // 0x77 w
		UC_ALPHA|UC_ALPHANUM,       // 0x78 x
		UC_ALPHA|UC_ALPHANUM,       // 0x79 y
		UC_ALPHA|UC_ALPHANUM,       // 0x7a z
		0,              // 0x7b {
		0,              // 0x7c |
		0,              // 0x7d }
		UC_MARK,        // 0x7e ~
		0,              // 0x7f DEL
	};
	
	
    /**
     * Checks the raw PGP Key ID.
     *
     * @param keyId the bytes of the PGP Ket ID.
     * @return true if keyID seems to be fine, false if not.
     */
    public boolean checkPGPKeyId(byte[] keyId) {
    	// Only the length is checked, never the content. A null array throws NullPointerException.
    	return keyId.length == 8;	// PGP KeyID is still 8 octets
    }

    /**
     * Checks the raw PGP Key Packet.
     *
     * @param keyPacket the bytes of the PGP Key Packet.
     * @return true if key packet seems to be fine.
     */
    public boolean checkPGPKeyPacket(byte[] keyPacket) throws IllegalArgumentException {
		// check for null packet
		if (keyPacket == null) {
			throw new IllegalArgumentException("Null PGP key packet");
		}

		int len = keyPacket.length;
		if (len < 1) {
			throw new IllegalArgumentException("PGP key packet is too short.");
		}
		// Masking with 0xff turns the signed byte into 0..255, so the bit tests below see the raw
		// octet.
		int b = keyPacket[0] & 0xff;

		// check if bit #7 is set.
		if ((b & 0x80) == 0) {
			throw new IllegalArgumentException("Bit 7 of PTag octet should be 1.");
		}

		int tag, lengthType;
		// Bit 6 selects the header format. The old format keeps the tag in bits 5..2 and the
		// length type in bits 1..0, so 0x99 gives tag 6 and length type 1 (a two-octet length).
		// The new format keeps the tag in bits 5..0 and encodes the length from the second octet
		// on, marked here with the internal length type 4.
		if ((b & 0x40) == 0) {	// old format
			tag = (b & 0x3c) >> 2;
			lengthType = b & 0x03;
		}
		else {	// new format
			tag = b & 0x3f;
			lengthType = 4;
		}

		long bodyLen;
		switch (lengthType) {
			// In every sized case the array must equal header plus body exactly, so trailing bytes
			// fail as well as short ones. Old format 0x98 0x03 requires 5 bytes in total.
			case 0:	// Tag octet and a one-octet length
				if (len < 2) {
					throw new IllegalArgumentException("PGP key packet is too short.  Two octets are required.");
				}
				bodyLen = keyPacket[1] & 0xff;
				if (len != 2 + bodyLen) {
					throw new IllegalArgumentException("The length of the PGP key packet is invalid.  The length should be " + (2 + bodyLen));
				}
				break;

			case 1:	// Tag octet and a two-octet length
				if (len < 3) {
					throw new IllegalArgumentException("PGP key packet is too short.  Four octets are required.");
				}
				bodyLen = ((keyPacket[1] & 0xff) << 8) | (keyPacket[2] & 0xff);
				if (len != 3 + bodyLen) {
					throw new IllegalArgumentException("The length of the PGP key packet is invalid.  The length should be " + (3 + bodyLen));
				}
				break;

			case 2:	// Tag octet and a four-octet length
				if (len < 5) {
					throw new IllegalArgumentException("PGP key packet is too short.  Six octets are required.");
				}
				// The top octet is shifted as an int and then masked with a long, so a first
				// length byte of 0x80 or more still gives a positive value. For example, 0x80 0x00
				// 0x00 0x10 yields 2147483664 rather than a negative number, and the exact-length
				// check then fails instead of wrapping.
				bodyLen = ((keyPacket[1] << 24) & 0xff000000L) |
						  ((keyPacket[2] & 0xff) << 16) |
						  ((keyPacket[3] & 0xff) << 8) |
						   (keyPacket[4] & 0xff);
				if (len != 5 + bodyLen) {
					throw new IllegalArgumentException("The length of the PGP key packet is invalid.  The length should be " + (5 + bodyLen));
				}
				break;

			// With indeterminate length, any packet of at least one octet passes.
			case 3:	// Tag octet and no length
				break;

			case 4:	// new format
				if (len < 2) {
					throw new IllegalArgumentException("PGP key packet is too short.  Two octets are required.");
				}
				bodyLen = keyPacket[1] & 0xff;
				// The first length octet picks the encoding. 255 means a four-octet length
				// follows. 224..254 is a partial body length, which passes without any total-size
				// check. 192..223 starts a two-octet length. Below 192 the octet itself is the
				// body length, so 0x05 requires a 7-byte packet.
				if (bodyLen == 255) {
					// A five-octet length
					if (len < 6) {
						throw new IllegalArgumentException("PGP key packet is too short.  Six octets are required.");
					}
					// The same long mask as the old four-octet case keeps this length positive.
					// 0xFF 0xFF 0xFF 0xFF reads as 4294967295, which no byte array can match.
					bodyLen = ((keyPacket[2] << 24) & 0xff000000L) |
							  ((keyPacket[3] & 0xff) << 16) |
							  ((keyPacket[4] & 0xff) << 8) |
							   (keyPacket[5] & 0xff);
					if (len != 6 + bodyLen) {
						throw new IllegalArgumentException("The length of the PGP key packet is invalid.  The length should be " + (6 + bodyLen));
					}
				}
				else if (bodyLen >= 224) {
					// Partial Body Length
					break;
				}
				else if (bodyLen >= 192) {
					// A two-octet Body Length
					if (len < 3) {
						throw new IllegalArgumentException("PGP key packet is too short.  Three octets are required.");
					}
					// This is the two-octet new-format length, with a first octet of 192..223. For
					// octets 0xC5 0x10 the body length is ((197 - 192) << 8) + 16 + 192 = 1488, so
					// the packet must be exactly 1491 bytes.
					bodyLen = ((bodyLen - 192) << 8) + (keyPacket[2] & 0xff) + 192;
					if (len != 3 + bodyLen) {
						throw new IllegalArgumentException("The length of the PGP key packet is invalid.  The length should be " + (3 + bodyLen));
					}
				}
				else {
					// A one-octet Body Length
					if (len != 2 + bodyLen) {
						throw new IllegalArgumentException("The length of the PGP key packet is invalid.  The length should be " + (2 + bodyLen));
					}
				}
				break;

			default:
				break;
		}
		return true;
    }
}
