/*
 * Holds the shared numbers and words for the dispatcher's control tools and servers: a numeric
 * code for each command and subcommand, the space-separated keyword lists those commands are
 * written with, status and error codes, IPC and configuration tags, and default file names, ports
 * and intervals. It declares no methods, so a class reaches the values by implementing it or by
 * naming them through it, and every field is implicitly public, static and final. In many groups a
 * word's zero-based position in the keyword string equals the numeric code of the same command:
 * for example, stop is word 1 of EXECUTOR_COMMANDS and EXECUTOR_STOP is 1. Primitive and String
 * constants here are copied into each class that reads them, so a changed value only takes effect
 * in classes rebuilt afterwards.
 */
package com.ibm.internet.nd.common;

/**
 * Implementing this adds only field names to a class. A class that declares a field with the same
 * name hides the value here. If two implemented interfaces share a field name, an unqualified use
 * of that name is ambiguous and has to be written with the interface name.
 */
public interface CMN_Interface
{
      /**
       * 1048576 is 1024 × 1024. MGR_DEF_LOG_SIZE, SNM_DEF_LOG_SIZE and ADV_DEF_LOG_SIZE hold the
       * same number as separate fields, so changing this one leaves those component defaults as
       * they are.
       */
      static final int DEFAULT_LOG_SIZE                    = 1048576;

      /**
       * DEFAULT_LOG_LEVEL has the same value, 1, as MGR_DEF_LOG_LEVEL, SNM_DEF_LOG_LEVEL and
       * ADV_DEF_LOG_LEVEL further down. Each of those is its own field, so a new default level has
       * to be written into every one that should follow it.
       */
      static final int DEFAULT_LOG_LEVEL                   = 1;

      /**
       * The Executor start command.
       */

      static final int EXECUTOR_START              = 0;

      /**
       * This object's value for the stop command.
       */

      static final int EXECUTOR_STOP               = 1;

      /**
       * This object's value for the set command.
       */

      static final int EXECUTOR_SET                = 2;

      /**
       * This object's value for the status command.
       */

      static final int EXECUTOR_STATUS             = 3;

      /**
       * This simply provides an Executor report.
       */

      static final int EXECUTOR_REPORT             = 4;

      /**
       * This provides the status of Executor's the Log Level
       */

      static final int EXECUTOR_XLOGLEVEL          = 5;


      /**
       * Value 6 is xlogfilter, the seventh word of EXECUTOR_COMMANDS. The EXECUTOR_ command codes
       * run from 0 to 14 with no gap, matching the fifteen words of that list in order.
       */
      static final int EXECUTOR_XLOGFILTER         = 6;

      /**
       * This provides the status of Executor's the Log Head type
       */

      static final int EXECUTOR_XLOGHEAD           = 7;

      /**
       * This provides the status of Executor's the Log Tail type
       */

      static final int EXECUTOR_XLOGTAIL           = 8;

      /**
       * This clears the contents of Executor's the Log
       */

      static final int EXECUTOR_XLOGCLEAR          = 9;

      /**
       * The Executor xaffinity command.
       */

      static final int EXECUTOR_XAFFINITY          = 10;

      /**
       * The Executor xconnections command.
       */

      static final int EXECUTOR_XCONNECTIONS       = 11;


      /**
       * 12 pairs with xmisc, word 12 of EXECUTOR_COMMANDS. The EXECUTOR_SET_ codes below restart
       * at 0, so a small int is only read as a command or as a set option once the word before it
       * is known.
       */
      static final int EXECUTOR_XMISC              = 12;

      /**
       * The Executor configure command.
       */

      static final int EXECUTOR_CONFIGURE          = 13;

      /**
       * The Executor unconfigure command.
       */

      static final int EXECUTOR_UNCONFIGURE        = 14;


      /**
       * Set the NFA value for the Executor.
       */

      static final int EXECUTOR_SET_NFA            = 0;

      /**
       * Sets the trace level for the Executor.
       */

      static final int EXECUTOR_SET_TRACELEVEL     = 1;

      /**
       *  Setting the maximsize of clusters within the Executor.
       */

      static final int EXECUTOR_SET_MAXCLUSTERS    = 2;

      /**
       * Setting the maximum number of ports within the Executor.
       */

      static final int EXECUTOR_SET_CLUSTERMAXPORTS           = 3;

      /**
       * Set the time Executor waits on FIN.
       */

      static final int EXECUTOR_SET_FINTIMEOUT           = 4;

      /**
       * Sets the Maximum number of servers per port
       */

      static final int EXECUTOR_SET_PORTMAXSERVERS       = 5;

      /**
       * Sets the default stale timer for the ports within Executor.
       */

      static final int EXECUTOR_SET_PORTSTALETIMEOUT     = 6;

      /**
       *  Sets the port sticky time.
       */

      static final int EXECUTOR_SET_PORTSTICKYTIME       = 7;

      /**
       * Sets the port weight upper bound.
       */

      static final int EXECUTOR_SET_PORTWEIGHTBOUND      = 8;

      /**
       * Sets the port type.
       */

      static final int EXECUTOR_SET_PORTTYPE             = 9;

      /**
       * Sets the port replicate state.
       */

      static final int EXECUTOR_SET_PORTREPLICATE        = 10;

      /**
       * Sets the wide port number.
       */

      static final int EXECUTOR_SET_WIDEPORTNUM          = 11;

      /**
       * Sets the shared bandwidth value.
       */

      static final int EXECUTOR_SET_SHAREDBANDWIDTH      = 12;

      /**
       * Sets the client gateway address.
       */

      static final int EXECUTOR_SET_CLIENTGATEWAY        = 13;

      /**
       * Sets the refresh interval value.
       */

      static final int EXECUTOR_SET_REFRESHINTERVAL      = 14;

      /**
       * Sets the high availability time out value.
       */

      static final int EXECUTOR_SET_HATIMEOUT            = 15;

      /**
       * Sets the maximum segment size.
       */

      static final int EXECUTOR_SET_MSS                  = 16;

      /**
       * Sets the high availibility sync timeout value.
       */

      static final int EXECUTOR_SET_HASYNCTIMEOUT        = 17;

      /**
       * A command which deletes a file on a disk.
       */

      static final int FILE_DELETE                       = 0;

      /**
       * A command which simply generates a report for the file.
       */

      static final int FILE_REPORT                       = 1;

      /**
       * A command which saves a config file to the disk.
       */

      static final int FILE_SAVE                         = 2;

      /**
       * A command which loads a config file from the disk.
       */

      static final int FILE_NEWLOAD                      = 3;

      /**
       * A command which appends a config file from the disk.
       */

      static final int FILE_APPENDLOAD                   = 4;
      /**
       *  Was Plugin Load command.
       */

      static final int FILE_WPLLOAD                     = 5;

      /**
       * The default refresh interval
       */

      static final int DEFAULT_REFRESH_INTERVAL          = 60;

      /**
       * forces deletion / save
       */

      static final int FILE_FORCE                        = 0;

      /**
       * the set loglevel command
       */

      static final int SET_LOGLEVEL                      = 0;

      /**
       * the set logsize command
       */

      static final int SET_LOGSIZE                       = 1;

      /**
       * the set xreplicate command
       */

      static final int SET_XREPLICATE                    = 2;


      /**
       * the set logstatus command
       */

      static final int SET_LOGSTATUS                     = 3;


      /**
       * The Manager interval value
       */

      static final int MANAGER_INTERVAL                  = 0;

      /**
       * The Manager loglevel value
       */


      static final int MANAGER_LOGLEVEL                  = 1;

      /**
       * The Manager logsize value
       */

      static final int MANAGER_LOGSIZE                   = 2;

      /**
       * The Manager proportions value
       */

      static final int MANAGER_PROPORTIONS               = 3;

      /**
       * The Manager quiesce value
       */

      static final int MANAGER_QUIESCE                   = 4;

      /**
       * The Manager refresh value
       */

      static final int MANAGER_REFRESH                   = 5;

      /**
       * The Manager report value
       */

      static final int MANAGER_REPORT                    = 6;

      /**
       * The Manager restart value
       */

      static final int MANAGER_RESTART                   = 7;

      /**
       * The Manager sensitivity value
       */

      static final int MANAGER_SENSITIVITY               = 8;

      /**
       * The Manager smoothing value
       */

      static final int MANAGER_SMOOTHING                 = 9;

      /**
       * The Manager's start value
       */

      static final int MANAGER_START                     = 10;

      /**
       * The Manager's status value
       */

      static final int MANAGER_STATUS                    = 11;

      /**
       * The Manager's stop value
       */


      static final int MANAGER_STOP                      = 12;

      /**
       * The Manager's unquiesce value
       */



      static final int MANAGER_UNQUIESCE                 = 13;

      /**
       * The Manager's version value
       */

      static final int MANAGER_VERSION                   = 14;

      /**
       * The Manager's reach value
       */

      static final int MANAGER_REACH                     = 15;

      /**
       * The Manager's system script value
       */

      static final int MANAGER_SYSTEMSCRIPT              = 16;

      /**
       * The Manager's RPEStatGatheringInterval value
       */

      static final int MANAGER_RPE_INTERVAL              =  15;

      /**
       * 17 pairs with metric, the last word of MANAGER_COMMANDS. Counting interval as word 0, the
       * eighteen words of that list line up with MANAGER_INTERVAL through MANAGER_METRIC.
       */
      static final int MANAGER_METRIC                    = 17;

      /**
       * set is the only word of MANAGER_METRIC_COMMANDS, hence 0. The two codes after it index
       * MANAGER_METRIC_SET_COMMANDS, loglevel logsize, the same way.
       */
      static final int MANAGER_METRIC_SET                = 0;

      /**
       * loglevel is word 0 of MANAGER_METRIC_SET_COMMANDS. The whole three-word phrase for this
       * option is METRIC_LOGLEVEL_COMMAND, 'metric set loglevel'.
       */
      static final int MANAGER_METRIC_SET_LOGLEVEL       = 0;

      /**
       * logsize is word 1 of MANAGER_METRIC_SET_COMMANDS. It matches the phrase
       * METRIC_LOGSIZE_COMMAND, 'metric set logsize'.
       */
      static final int MANAGER_METRIC_SET_LOGSIZE        = 1;

      /**
       * set is the only word of MANAGER_REACH_COMMANDS, hence 0. The next four codes follow
       * MANAGER_REACH_SET_COMMANDS word by word: interval 0, loglevel 1, logsize 2, suspend 3.
       */
      static final int MANAGER_REACH_SET                = 0;

      static final int MANAGER_REACH_SET_INTERVAL       = 0;

      static final int MANAGER_REACH_SET_LOGLEVEL       = 1;

      static final int MANAGER_REACH_SET_LOGSIZE        = 2;

      /**
       * suspend is word 3. It has no REACH_ phrase constant, whereas interval, loglevel and
       * logsize appear as REACH_INTERVAL_COMMAND, REACH_LOGLEVEL_COMMAND and
       * REACH_LOGSIZE_COMMAND.
       */
      static final int MANAGER_REACH_SET_SUSPEND        = 3;

      /**
       * Code for now, the single word of MANAGER_QUIESCE_COMMANDS and the value of
       * QUIESCE_NOW_COMMAND. SRV_QUIESCED_NOW, 2, is a server state in a separate group and does
       * not equal this 0.
       */
      static final int MANAGER_QUIESCE_NOW            = 0;

      /**
       * <p>
       * This constant denotes the debug command of the Subagent.
       */

      static final int SUBAGENT_DEBUG                    = 0;

      /**
       * <p>
       * This constant denotes the loglevel command of the Subagent.
       */

      static final int SUBAGENT_LOGLEVEL                 = 1;

      /**
       * <p>
       * This constant denotes the logsize command of the Subagent.
       */

      static final int SUBAGENT_LOGSIZE                  = 2;

      /**
       * <p>
       * This constant denotes the report command of the Subagent.
       */

      static final int SUBAGENT_REPORT                   = 3;

      /**
       * <p>
       * This constant denotes the satester command of the Subagent.
       */

      static final int SUBAGENT_SATESTER                 = 4;

      /**
       * <p>
       * This constant denotes the start command of the Subagent.
       */

      static final int SUBAGENT_START                    = 5;

      /**
       * <p>
       * This constant denotes the status command of the Subagent.
       */

      static final int SUBAGENT_STATUS                   = 6;

      /**
       * <p>
       * This constant denotes the stop command of the Subagent.
       */

      static final int SUBAGENT_STOP                     = 7;

      /**
       * <p>
       * This constant denotes the version command of the Subagent.
       */

      static final int SUBAGENT_VERSION                  = 8;

      /**
       * <p>
       * This constant denotes the interval command of the Advisor.
       */

      static final int ADVISOR_INTERVAL                  = 0;

      /**
       * <p>
       * This constant denotes the list command of the Advisor.
       */

      static final int ADVISOR_LIST                      = 1;

      /**
       * <p>
       * This constant denotes the loglevel command of the Advisor.
       */

      static final int ADVISOR_LOGLEVEL                  = 2;

      /**
       * <p>
       * This constant denotes the logsize command of the Advisor.
       */

      static final int ADVISOR_LOGSIZE                   = 3;

      /**
       * <p>
       * This constant denotes the report command of the Advisor.
       */

      static final int ADVISOR_REPORT                    = 4;

      /**
       * <p>
       * This constant denotes the save command of the Advisor.
       */

      static final int ADVISOR_SAVE                      = 5;

      /**
       * <p>
       * This constant denotes the start command of the Advisor.
       */

      static final int ADVISOR_START                     = 6;

      /**
       * <p>
       * This constant denotes the status command of the Advisor.
       */

      static final int ADVISOR_STATUS                    = 7;

      /**
       * <p>
       * This constant denotes the stop command of the Advisor.
       */

      static final int ADVISOR_STOP                      = 8;

      /**
       * <p>
       * This constant denotes the timeout command of the Advisor.
       */

      static final int ADVISOR_TIMEOUT                   = 9;

      /**
       * <p>
       * This constant denotes the version command of the Advisor.
       */

      static final int ADVISOR_VERSION                   = 10;

      /**
       * <p>
       * This constant denotes the connecttimeout command of the Advisor.
       */

      static final int ADVISOR_CONNECTTIMEOUT            = 11;

      /**
       * <p>
       * This constant denotes the receivetimeout command of the Advisor.
       */

      static final int ADVISOR_RECEIVETIMEOUT           = 12;

      /**
       * <p>
       * This constant denotes the retry command of the Advisor.
       */

      static final int ADVISOR_RETRY                   = 13;

      /**
       * <p>
       * This constant denotes the add command of the Cluster object.
       */

      static final int CLUSTER_ADD                       = 0;

      /**
       * <p>
       * This constant denotes the remove command of the Cluster object.
       */

      static final int CLUSTER_REMOVE                    = 1;

      /**
       * <p>
       * This constant denotes the status command of the Cluster object.
       */

      static final int CLUSTER_STATUS                    = 2;

      /**
       * <p>
       * This constant denotes the report command of the Cluster object.
       */

      static final int CLUSTER_REPORT                    = 3;

      /**
       * <p>
       * This constant denotes the set command of the Cluster object.
       */

      static final int CLUSTER_SET                       = 4;

      /**
       * <p>
       * This constant denotes the configure command of the Cluster object.
       */

      static final int CLUSTER_CONFIGURE                 = 5;

      /**
       * <p>
       * This constant denotes the unconfigure command of the Cluster object.
       */

      static final int CLUSTER_UNCONFIGURE               = 6;

      /**
       * <p>
       * This constant denotes the maxports command
       * of the Cluster object.
       */

      static final int CLUSTER_SET_MAXPORTS              = 0;

      /**
       * <p>
       * This constant denotes the port maxservers command
       * of the Cluster object.
       */

      static final int CLUSTER_SET_PORTMAXSERVERS        = 1;

      /**
       * <p>
       * This constant denotes the port's stickytime command
       * of the Cluster object.
       */

      static final int CLUSTER_SET_PORTSTICKYTIME        = 2;

      /**
       * <p>
       * This constant denotes the port's weightbound command
       * of the Cluster object.
       */

      static final int CLUSTER_SET_PORTWEIGHTBOUND       = 3;

      /**
       * <p>
       * This constant denotes the setting of a port type command
       * of the Cluster object.
       */

      static final int CLUSTER_SET_PORTTYPE              = 4;

      /**
       * <p>
       * This constant denotes the setting for the default port replicate
       * state for a port of the Cluster object.
       */

      static final int CLUSTER_SET_PORTREPLICATE        = 5;


      /**
       * <p>
       * This constant denotes the setting for the port stale timeout.
       */

      static final int CLUSTER_SET_PORTSTALETIMEOUT      = 6;

      /**
       * <p>
       * This constant denotes the ClusterAgent proportions Reference.
       */

      static final int CLUSTER_SET_PROPORTIONS           = 7;


      /**
       * <p>
       * This constant denotes the Cluster IP Address Reference.
       */

      static final int CLUSTER_SET_IPADDRESS            = 8;

      /**
       * <p>
       * This constant denotes the primaryhost command
       * of the Cluster object.
       */

      static final int CLUSTER_SET_PRIMARYHOST          = 9;
      /**
       * <p>
       * This constant denotes the sharedbandwidth command
       * of the Cluster object.
       */

      static final int CLUSTER_SET_SHAREDBANDWIDTH       = 10;

      /**
       * <p>
       * This constant denotes the Port add command.
       */

      static final int PORT_ADD                          = 0;

      /**
       * <p>
       * This constant denotes the Port remove command.
       */

      static final int PORT_REMOVE                       = 1;

      /**
       * <p>
       * This constant denotes the Port status command.
       */

      static final int PORT_STATUS                       = 2;

      /**
       * <p>
       * This constant denotes the Port report command.
       */

      static final int PORT_REPORT                       = 3;

      /**
       * <p>
       * This constant denotes the Port set command.
       */

      static final int PORT_SET                          = 4;

      /**
       * <p>
       * This constant denotes the Port halfopenaddressreport command.
       */

      static final int PORT_HALFOPEN_ADDRESS_REPORT      = 5;

      /**
       * <p>
       * This constant denotes the Port resethalfopenconnections command.
       */

      static final int PORT_RESET_HALFOPEN_CONNS         = 6;

      /**
       * <p>
       * This constant denotes the Port maxservers command.
       */

      static final int PORT_SET_MAXWNUMBEROFSERVERS      = 0;

      /**
       * <p>
       * This constant denotes the Port staletimeout command.
       */

      static final int PORT_SET_STALETIMEOUT             = 1;

      /**
       * <p>
       * This constant denotes the Port weightbound command.
       */

      static final int PORT_SET_WEIGHTBOUND              = 2;

      /**
       * <p>
       * This constant denotes the Port stickytime command.
       */

      static final int PORT_SET_STICKYTIME               = 3;

      /**
       * <p>
       * This constant denotes the Port porttype command.
       */

      static final int PORT_SET_TYPE                     = 4;

      /**
       * <p>
       * This constant denotes the Port replicate command.
       */

      static final int PORT_SET_REPLICATE               = 5;

      /**
       * <p>
       * This constant denotes the Port crossport command.
       */

      static final int PORT_SET_CROSSPORT                = 6;

      /**
       * <p>
       * This constant denotes the Port stickymask command.
       */

      static final int PORT_SET_STICKYMASK               = 7;

      /**
       * <p>
       * This constant denotes the Port maxhalfopen command.
       */

      static final int PORT_SET_MAXHALFOPEN              = 8;

      /**
       * <p>
       * This constant denotes the Port reset command.
       */

      static final int PORT_SET_SENDRESET                = 9;
      /**
       * <p>
       * This constant denotes the Port method command
       */

      static final int PORT_ADD_METHOD                   = 10;
      /**
       * <p>
       * This constant denotes the Port protocol command
       */

      static final int PORT_ADD_KCBRPROTOCOL             = 11;


      /**
       * <p>
       * This constant denotes the ML Service port protocol command
       */
      static final int PORT_ADD_PROTOCOL                 = 100;

      /**
       * Rule command codes 0 to 8 follow RULE_COMMANDS in order: usebackupserver is word 7 and
       * RULE_USEBACKUPSERVER is 7. USESERVER_COMMAND, DROPSERVER_COMMAND and
       * USEBACKUPSERVER_COMMAND hold three of these words on their own.
       */
      static final int RULE_ADD                          = 0;

      static final int RULE_REMOVE                       = 1;

      static final int RULE_STATUS                       = 2;

      static final int RULE_REPORT                       = 3;

      /**
       * set is 4 in the rule, cluster and port groups alike (RULE_SET, CLUSTER_SET, PORT_SET). In
       * all three keyword lists add, remove, status and report come before it.
       */
      static final int RULE_SET                          = 4;

      static final int RULE_USESERVER                    = 5;

      static final int RULE_DROPSERVER                   = 6;

      static final int RULE_USEBACKUPSERVER              = 7;

      static final int RULE_DROPBACKUPSERVER             = 8;



      /**
       * The RULE_SET_ codes follow RULE_ADD_COMMANDS word by word, from type at 0 to source at 11.
       * RULE_SET_COMMANDS starts at beginrange, so from beginrange to pattern a word's position
       * there is one less than its code. After pattern, stickytime and affinity are missing from
       * that list, so tos sits at position 4 while its code is 7.
       */
      static final int RULE_SET_TYPE                    = 0;

      static final int RULE_SET_BEGINRANGE              = 1;

      static final int RULE_SET_ENDRANGE                = 2;

      static final int RULE_SET_PRIORITY                = 3;

      static final int RULE_SET_PATTERN                 = 4;

      static final int RULE_SET_STICKYTIME              = 5;

      static final int RULE_SET_AFFINITY                = 6;

      /**
       * tos, word 7 of RULE_ADD_COMMANDS, maps to this code. SERVICE_TOS_COMMAND spells it 'TOS'
       * in upper case, so the keyword and that constant only match under a case-insensitive
       * comparison.
       */
      static final int RULE_SET_SERVICE                 = 7;

      static final int RULE_SET_SHARELEVEL              = 8;

      static final int RULE_SET_EVALUATE                = 9;

      static final int RULE_SET_COOKIENAME              = 10;

      /**
       * source is word 11 of RULE_ADD_COMMANDS and does not appear in RULE_SET_COMMANDS. Its
       * values come from RULE_SOURCES, numbered by iRULE_SOURCE_USER and iRULE_SOURCE_WAS.
       */
      static final int RULE_SET_SOURCE                  = 11;

      /**
       * Affinity codes 0 to 4 follow RULE_AFFINITY_VALUES and RULEAFFINITYS, which are both 'none
       * passivecookie uri activecookie was'. The single-word constants from RULE_NORULEAFFINITY to
       * RULE_JSESSIONIDAFFINITY give the same words one by one.
       */
      static final int RULE_NORULE_AFFINITY             = 0;

      static final int RULE_PASSIVECOOKIE_AFFINITY      = 1;

      static final int RULE_URI_AFFINITY                = 2;

      static final int RULE_ACTIVECOOKIE_AFFINITY       = 3;

      /**
       * Paired with 'was', the fifth affinity word. RULE_JSESSIONIDAFFINITY holds 'WAS' in upper
       * case, so that constant and the listed word are equal only when compared ignoring case.
       */
      static final int RULE_JSESSIONID_AFFINITY         = 4;

      /**
       * Share levels follow RULESHARELEVELS, 'executor cluster'. SHARE_LEVEL_EXECUTOR and
       * SHARE_LEVEL_CLUSTER hold each word alone.
       */
      static final int RULE_SHARE_LEVEL_EXECUTOR        = 0;

      static final int RULE_SHARE_LEVEL_CLUSTER         = 1;

      /**
       * Evaluate levels follow RULE_SERVER_SET_LEVELS, 'port rule upserversonrule': port 0, rule
       * 1, upserversonrule 2. The last word is also RULEUPSERVERS_COMMAND, and the option itself
       * is EVALUATE_COMMAND.
       */
      static final int RULE_EVALUATE_PORT               = 0;

      static final int RULE_EVALUATE_RULE               = 1;

      static final int RULE_EVALUATE_RULEUPSERVERS      = 2;

      /**
       * Rule types 0 to 9 follow RULE_TYPE_VALUES in order, and each equals the matching
       * RULE_..._TYPE_NUMERIC further down. For example, 'content' is word 6, iRULE_TYPE_CONTENT
       * is 6 and RULE_CONTENT_TYPE_NUMERIC is 6.
       */
      static final int iRULE_TYPE_ALWAYS_TRUE           = 0;

      static final int iRULE_TYPE_CLIENT_IP             = 1;

      static final int iRULE_TYPE_CLIENT_PORT           = 2;

      static final int iRULE_TYPE_TIME_OF_DAY           = 3;

      static final int iRULE_TYPE_CONNS_PER_TIME        = 4;

      static final int iRULE_TYPE_ACTIVE_CONNS          = 5;

      static final int iRULE_TYPE_CONTENT               = 6;

      static final int iRULE_TYPE_SERVICE               = 7;

      static final int iRULE_TYPE_RESERVED_BW           = 8;

      static final int iRULE_TYPE_SHARED_BW             = 9;

      /**
       * Server quiesce states begin at 0 for unquiesced, so an int field left at Java's default of
       * 0 reads as unquiesced. The two quiesced states are 1 and 2.
       */
      static final int SRV_UNQUIESCED                   = 0;

      static final int SRV_QUIESCED                     = 1;

      static final int SRV_QUIESCED_NOW                 = 2;

      /**
       * Forwarding method codes follow PORTMETHODS, 'mac nat cbr', and the single words
       * MAC_COMMAND, NAT_COMMAND and CBR_COMMAND. The option that takes them is METHOD_COMMAND,
       * 'method'.
       */
      static final int PORT_METHOD_MAC                  = 0;

      static final int PORT_METHOD_NAT                  = 1;

      static final int PORT_METHOD_CBR                  = 2;

      /**
       * Port protocol codes follow PORTPROTOCOLS, 'http ssl' (PORT_HTTP_COMMAND,
       * PORT_SSL_COMMAND). LISTENER_PROTOCOL_HTTP and LISTENER_PROTOCOL_HTTPS further down number
       * their two protocols from 1 rather than 0, so the two groups can't be swapped for one
       * another.
       */
      static final int PORT_HTTP                        = 0;

      static final int PORT_SSL                         = 1;

      /**
       * High availability command codes follow HA_COMMANDS, 'status backup reach heartbeat
       * takeover'. HEARTBEAT_COMMAND and TAKEOVER_COMMAND hold two of these words on their own.
       */
      static final int HA_STATUS                        = 0;

      static final int HA_BACKUP                        = 1;

      static final int HA_REACH                         = 2;

      static final int HA_HEARTBEAT                     = 3;

      static final int HA_TAKEOVER                      = 4;

      /**
       * Binary log command codes follow LOG_COMMANDS, 'start stop set status'. LOG_REPORT, 4, has
       * no word in that list, so a position lookup in it can only yield 0 to 3.
       */
      static final int LOG_START                        = 0;

      static final int LOG_STOP                         = 1;

      static final int LOG_SET                          = 2;

      static final int LOG_STATUS                       = 3;

      static final int LOG_REPORT                       = 4;

      /**
       * Codes for LOG_SET_COMMANDS, 'retention interval'. The interval option is also spelled out
       * as the phrase LOG_INTERVAL_COMMAND, 'binlog set interval', which begins with LOG_COMMAND.
       */
      static final int LOG_SET_RETENTION                = 0;

      static final int LOG_SET_INTERVAL                 = 1;

      /**
       * <p>Command used to determine where to load data from when using
       * load command
       */

      static final int LOAD_FILE                         = 0;
      /**
       * The two load sources are 0 and 1. SAVE_LOCAL and SAVE_KERNEL below reuse the same two
       * values for the save direction.
       */
      static final int LOAD_KERNEL                       = 1;

      /**
       * <p>Command used to determine where to save data to when using
       * save command
       */

      static final int SAVE_LOCAL                        = 0;
      /**
       * SAVE_LOCAL is 0, so an int field that was never assigned holds the local choice by
       * default.
       */
      static final int SAVE_KERNEL                       = 1;

      /**
       * <p>Command used to determine which advisor type to update
       * SetProportions Command
       */

      static final int UPDATE_EXECUTOR                   = 0;
      /**
       * Together with UPDATE_EXECUTOR these number four targets from 0 to 3, in the same order as
       * the EXECUTOR, CLUSTER, PORT and SERVER tag pairs further down.
       */
      static final int UPDATE_CLUSTER                    = 1;
      static final int UPDATE_PORT                       = 2;
      static final int UPDATE_SERVER                     = 3;

      /**
       * status and save follow OTHER_COMMANDS, 'status save', which gives 0 and 1.
       */
      static final int OTHER_STATUS                      = 0;
      static final int OTHER_SAVE                        = 1;

      /**
       * STICKY and PFTP are the two choices named by the key SAVE_STICKYPFTP, ' sticky/pftp='. The
       * slash in that key lists them in the same order as these values.
       */
      static final int STICKY                            = 0;
      static final int PFTP                              = 1;

      /**
       * REPLICATE is 1, the position of 'yes' in PORTREPLICATES, 'no yes'; 'no' sits at position
       * 0.
       */
      static final int REPLICATE                         = 1;

      /**
       * Follow HA_COMMAND_OPTIONS, 'add delete'.
       */
      static final int HA_ADD                            = 0;
      static final int HA_DELETE                         = 1;

      /**
       * Roles follow HA_ROLES, 'primary backup both'. The word for HA_MUTUAL_ROLE is 'both', which
       * is also the value of MUTUAL_COMMAND and of BOTH, the third port type in PORTTYPES.
       */
      static final int HA_PRIMARY_ROLE                   = 0;
      static final int HA_BACKUP_ROLE                    = 1;
      static final int HA_MUTUAL_ROLE                    = 2;

      /**
       * Follow HA_STRATEGIES, 'auto manual', whose words are also AUTO_COMMAND and MANUAL_COMMAND.
       */
      static final int HA_AUTO_STRATEGY                  = 0;
      static final int HA_MANUAL_STRATEGY                = 1;

      /**
       * Reply codes follow YES_NO_REPLY, 'yes no', so yes is 0. PORTREPLICATES lists the same two
       * words in the opposite order, 'no yes', where yes is 1, so the two lists must not be
       * indexed alike.
       */
      static final int REPLY_YES                         = 0;
      static final int REPLY_NO                          = 1;

      /**
       * The four file results CONTENTERROR, FORMATERROR, FILENOTFOUNDERROR and ENDFILE take -1 to
       * -4 in that order. All of them are negative, so a check for a result below 0 catches each
       * one, including the end of file.
       */
      static final int CONTENTERROR                      = -1;

      static final int FORMATERROR                       = -2;

      static final int FILENOTFOUNDERROR                 = -3;

      static final int ENDFILE                           = -4;

      /**
       * PRINTALL is positive, 99, and so lies outside the negative error range noted further down.
       * PRINTERROR is -1.
       */
      static final int PRINTALL                          = 99;

      static final int PRINTERROR                        = -1;

      /**
       * SUCCESS is 0, as are CMN_SUCCESS, CMN_AUTHORIZED and ADV_STATUS_SUCCESS. A comparison
       * against 0 therefore reads the same in each of these groups.
       */
      static final int SUCCESS                           = 0;

      static final int FAILURE                           = -1;

      static final int ERROR                             = 13;

      static final int INFO                              = 2;

      // *********************************
      // Advisor Status commands
      //*********************************

      static final int ADV_STATUS_INIT                   = -4;

      /**
       * Advisor states run upward from ADV_STATUS_INIT at -4 to ADV_STATUS_SUCCESS at 0. Every
       * state except success is negative, so a sign test separates success from the other four.
       */
      static final int ADV_STATUS_IDLE                   = -3;

      static final int ADV_STATUS_WAITING                = -2;

      static final int ADV_STATUS_FAIL                   = -1;

      static final int ADV_STATUS_SUCCESS                = 0;



      /*

        Range = -1 to -99

      */

      static final int INVALID_COMMAND                   = -1;
      /**
       * Error codes run from INVALID_COMMAND at -1 down to UNKNOWNERROR at -99, inside the range
       * stated above. Some values in between have no name, such as -7, -22, -89 and -91 to -98.
       */
      static final int AMBIGUOUS_COMMAND                 = -2;
      static final int BADCLUSTERADDRESS                 = -3;
      static final int CLUSTERALREADYEXISTS              = -4;
      static final int CLUSTERNOTEXIST                   = -5;
      static final int STRINGNOTINTEGER                  = -6;
      static final int STRINGNOTFLOAT                    = -6;
      static final int BADFINTIMEOUT                     = -8;
      static final int BADSTALETIMER                     = -9;
      /**
       * BADPORTNUMBER2, PORTNOTEXIST2, PORTALREADYEXISTS2 and TOOMANYPORTS2 each take the value
       * one below their first form; for example, BADPORTNUMBER is -10 and BADPORTNUMBER2 is -11.
       * Each pair of names therefore gives two separate codes.
       */
      static final int BADPORTNUMBER                     = -10;
      static final int BADPORTNUMBER2                    = -11;
      static final int PORTNOTEXIST                      = -12;
      static final int PORTNOTEXIST2                     = -13;
      static final int PORTALREADYEXISTS                 = -14;
      static final int PORTALREADYEXISTS2                = -15;
      static final int BADPORTMAXWEIGHT                  = -16;
      static final int BADSERVERADDRESS                  = -17;
      static final int SERVERALREADYEXISTS               = -18;
      static final int SERVERNOTEXIST                    = -19;
      static final int BADSERVERWEIGHT                   = -20;
      static final int BADNFAADDRESS                     = -21;

      static final int EXECUTORALREADYSTARTED            = -23;
      static final int BADSERVERSTATUS                   = -24;
      static final int NOENDTAG                          = -25;

      static final int FOUNDNOTHING                      = -26;
      static final int NFANOTSET                         = -27;
      static final int OUTOFMEMORY                       = -28;
      static final int TOOMANYCLUSTERS                   = -29;

      static final int TOOMANYPORTS                      = -30;
      static final int TOOMANYPORTS2                     = -31;
      static final int TOOMANYSERVERS                    = -32;
      static final int ADDRESSINUSE                      = -33;
      static final int MAXREACHEXCEEDED                  = -34;

      static final int MAXHBEXCEEDED                     = -35;
      static final int INVALIDTAKEOVER                   = -36;
      static final int BADMAXNUMBERPORTS                 = -36;
      static final int BADDEFPORTMAXSERVERS              = -37;
      static final int BADDEFPORTSTICKYTIME              = -38;

      static final int BCCANTADVISEONDOWNSERVER          = -38;
      static final int BADDEFPORTWEIGHTBOUND             = -39;
      static final int BADTRACELEVEL                     = -40;
      static final int BADDEFCLUSTERMAXPORTS             = -41;
      static final int BADMAXNUMCLUSTERS                 = -42;

      static final int SERVERISCLUSTER                   = -43;
      static final int NTADDRNOTCONFIGGEDSRC             = -44;
      static final int NTADDRNOTCONFIGGEDDST             = -45;
      static final int HAINVALIDSRCADDRESS               = -46;
      static final int HAINVALIDDESTADDRESS              = -47;

      static final int BADSERVERTYPE                     = -48;
      static final int BADSERVERROUTERADDR               = -49;
      static final int RULEALREADYEXISTS                 = -50;
      static final int BADRULENAME                       = -51;
      static final int BADRULETYPE                       = -52;

      static final int BADRULEBEGINRANGE                 = -53;
      static final int BADRULEENDRANGE                   = -54;
      static final int BADRULEMASK                       = -55;
      static final int BADRULEPRIORITY                   = -56;
      static final int RULENOTEXIST                      = -57;

      static final int CPANOTSAME                        = -57;
      static final int TOOMANYRULES                      = -58;
      static final int SERVERALREADYINRULE               = -59;
      static final int SERVERNOTINRULE                   = -60;
      static final int MASKNOTVALID                      = -61;

      static final int ADDRESSINTERFACENOTFOUND          = -62;
      static final int ADDRESSISNOTCONFIGURED            = -63;
      static final int BADRULESERVICE                    = -64;

      static final int CPANOTLINKED                      = -65;
      static final int CPAALREADYLINKED                  = -66;
      static final int CPAINVALIDSTATE                   = -67;
      static final int CPASERVERSNOTCOMMON               = -68;
      static final int BADSTICKYVALUE                    = -69;
      static final int NOCOLLOCATEREMOTE                 = -70;
      static final int NOSERVERLICENSE                   = -71;
      static final int BADRULESHAREDBANDWIDTH            = -72;
      static final int CPORTINITFAILURE                  = -73;
      static final int CPAALREADYSLAVE                   = -74;
      static final int CPASTICKYNOTSET                   = -75;

      static final int BADSERVERRETURNADDR               = -76;
      static final int MAPPORTNOTAVAILABLE               = -77;
      static final int BADMAPPORT                        = -78;
      static final int BADDEFPORTAFFINITYTYPE            = -79;
      static final int BADSERVERID                       = -80;

      static final int SERVERIDADDRESSCONFLICT           = -81;
      static final int BADPATTERN                        = -82;
      static final int BADSERVERREACH                    = -83;
      static final int NOTCBR                            = -84;
      static final int BADSERVERLENGTH                   = -85;

      static final int NULLACTIVECOOKIEID                = -86;
      static final int INVALIDROUTERCHANGE               = -87;
      static final int BADCLUSTERID                      = -88;

      static final int BADCLUSTERLENGTH                  = -90;

      /**
       * The lowest error code, -99, closes the range. The only value here below it is
       * LOAD_NOT_APPLICABLE, -999, a load default rather than an error.
       */
      static final int UNKNOWNERROR                      = -99;

      /**
       * A star value of 0 lies below MIN_VALID_PORT, 1, so as a port number it can't be taken for
       * a real port. The cluster form uses the same 0.
       */
      static final int CMN_STAR_CLUSTER                  = 0;

      static final int CMN_STAR_PORT                     = 0;

      /**
       * The default ports 10004 and 10005 lie between MIN_VALID_PORT and MAX_PORT.
       * ADV_WLM_DEF_ADV_ON_PORT is two above, at 10007.
       */
      static final int CMN_DEF_METRIC_PORT               = 10004;

      static final int CMN_DEF_AFFINITY_PORT             = 10005;

      /**
       * Three consecutive comparison codes, 7, 8 and 9, for less than, equal to and greater than.
       * The codes are in the same order as the results they name.
       */
      static final int CMN_LESS_THAN                     = 7;
      static final int CMN_EQUAL_TO                      = 8;
      static final int CMN_GREATER_THAN                  = 9;

      /*
       * Dispatcher Components
       */

      static final int KND_MODE                          = 0;

      /**
       * Component modes run from 0 to 6. This mode's server name, WTE_RMI_SERVER_NAME, is
       * 'CBRServer'; every other RMI server name here repeats its component's three letters.
       */
      static final int WTE_MODE                          = 1;

      static final int MBL_MODE                          = 2;

      static final int SSR_MODE                          = 3;

      /**
       * RPE_MODE and CCO_MODE are both 4. A switch on the mode can use only one of them as a case
       * label, and any test on the value treats the two components alike, although their RMI
       * names, RPEServer and CCOServer, differ.
       */
      static final int RPE_MODE                          = 4;
      static final int CCO_MODE                          = 4;

      /**
       * WAS and NAL, 5 and 6, are the highest modes, so a table indexed by mode needs seven
       * entries, 0 to 6.
       */
      static final int WAS_MODE                          = 5;
      
      static final int NAL_MODE                          = 6;

      /*
       * Short strings representing the dispatcher components
       */

      static final String WAS_PROPERTY                   = "WAS";
      
      /**
       * The seven property strings cover seven of the eight _MODE names. RPE_MODE has none, and
       * its value 4 is shared with CCO_MODE, whose string is CCO_PROPERTY.
       */
      static final String NAL_PROPERTY                   = "NAL";

      static final String KND_PROPERTY                   = "KND";

      static final String CCO_PROPERTY                   = "CCO";

      static final String WTE_PROPERTY                   = "WTE";

      static final String MBL_PROPERTY                   = "MBL";

      static final String SSR_PROPERTY                   = "SSR";

      /*
       * Names that collaborators use to identify their coresponding
       * RMI servers.
       */

      static final String KND_RMI_SERVER_NAME            = "KNDServer";

      /**
       * These are bare names, with no host or port. In the //host:port/name form that
       * java.rmi.Naming accepts, one of them would fill only the name part.
       */
      static final String WTE_RMI_SERVER_NAME            = "CBRServer";

      static final String MBL_RMI_SERVER_NAME            = "MBLServer";

      static final String SSR_RMI_SERVER_NAME            = "SSRServer";

      static final String RPE_RMI_SERVER_NAME            = "RPEServer";
      
      static final String CCO_RMI_SERVER_NAME            = "CCOServer";

      static final String WAS_RMI_SERVER_NAME            = "WASServer";
      
      static final String NAL_RMI_SERVER_NAME            = "NALServer";

      /**
       * <B>Name of the hosts list sent to the collocate</B>
       */

      static final String CMN_IPC_HOSTLIST               = "hostlist";

      /**
       * <B>Save statement is sent to the collocate</B>
       */

      static final String CMN_IPC_SAVE                   = "save";

      /**
       * <B>Stop statement is telling the server to terminate</B>
       */

      static final String CMN_IPC_STOP                   = "stop";

      /**
       * <B>Keyword for an unlimited value</B>
       */

      static final String CMN_IPC_UNLIMITED              = "unlimited";

      /**
       * <B>A constant containing the authentication string.</B>
       */

      static final byte[] CMN_IPC_AUTH                    =
                                 {
      80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82
                                 };

      /**
       * A relative path that java.io.File resolves against the process's working directory, so the
       * same value points somewhere else when the program starts from another directory. The
       * trailing slash lets a file name be joined directly: '../configurations/' +
       * DEFAULT_CONFIG_FILE gives '../configurations/default.cfg'.
       */
      static final String CONFIGDIRECTORY                =  "../configurations/";

      /**
       * IPC tag names come in pairs whose end form is the start form with a leading '/'; for
       * example, '/' + EXC_IPC_CLUSTER equals EXC_IPC_CLUSTER_END. None of the values contain
       * angle brackets, so any delimiters around them are not part of these strings.
       */
      static final String EXC_IPC_EXECUTOR               = "EXECUTOR";

      static final String EXC_IPC_EXECUTOR_END              = "/EXECUTOR";

      static final String EXC_IPC_CLUSTER                = "CLUSTER";

      static final String EXC_IPC_CLUSTER_END            = "/CLUSTER";

      static final String EXC_IPC_PORT                   = "PORT";

      static final String EXC_IPC_PORT_END               = "/PORT";

      static final String EXC_IPC_SERVER                 = "SERVER";

      static final String EXC_IPC_SERVER_END             = "/SERVER";

      /**
       * REACHLIST has a start and end pair here. Among the configuration tags further down, the
       * nearest name is REACH_START_TAG, 'REACH', a different string.
       */
      static final String EXC_IPC_REACHLIST              = "REACHLIST";

      static final String EXC_IPC_REACHLIST_END          = "/REACHLIST";

      /**
       * Target tags
       */

      static final String EXC_IPC_TARGET                 = "TARGET";

      /**
       * TARGET and /TARGET follow the same leading-slash rule as the other IPC pairs.
       */
      static final String EXC_IPC_TARGET_END             = "/TARGET";

      /**
       * The maximum command size.
       */

      static final int MAXCOMMANDSIZE                    = 500;

      // *************************************************
      //  Common Advisors Status Codes
      //*************************************************

      static final int CMN_SUCCESS                       = 0;

      /**
       * CMN_AUTHORIZED shares 0 with CMN_SUCCESS, so a successful authorization reads as plain
       * success. The failure codes below run without gaps from -1 to -26.
       */
      static final int CMN_AUTHORIZED                    = 0;

      static final int CMN_MISC_ERROR                    = -1;

      /**
       * The two socket setup codes are -2 and -3. The four CMN_AUTH_ERROR_ names come next, from
       * -4 to -7.
       */
      static final int CMN_SOCKET_ERROR_CANT_CONNECT     = -2;

      static final int CMN_SOCKET_ERROR_CANT_CREATE      = -3;

      static final int CMN_AUTH_ERROR_NOT_AUTHORIZED     = -4;

      static final int CMN_AUTH_ERROR_SOCKET_DISCONNECT  = -5;

      static final int CMN_AUTH_ERROR_SOCKET_RECV_ERROR  = -6;

      static final int CMN_AUTH_ERROR_SOCKET_SEND_ERROR  = -7;

      /**
       * The hostlist, init and metrics codes take -8 to -14 in the order they are declared. The
       * send and already-init codes then take -15 and -16.
       */
      static final int CMN_HOSTLIST_ERROR_READ_COUNT     = -8;

      static final int CMN_HOSTLIST_ERROR_READ_HOSTS     = -9;

      static final int CMN_HOSTLIST_ERROR_WRITE_COMMAND  = -10;

      static final int CMN_INIT_SOCKET_WRITE_ERROR       = -11;

      static final int CMN_METRICS_ERROR_WRITE_COUNT     = -12;

      static final int CMN_METRICS_ERROR_WRITE_METRICS   = -13;

      static final int CMN_METRICS_ERROR_WRITE_PORT      = -14;

      static final int CMN_SEND_MSG_SOCKET_SEND_ERROR    = -15;

      static final int CMN_SOCKET_ALREADY_INIT           = -16;

      /**
       * The sequence continues with -17 for an unknown port. CMN_MAX_LISTENERS_EXCEEDED, at -23,
       * shares its subject with MAX_SERVER_LISTENERS, which is 2.
       */
      static final int CMN_PORT_UNKNOWN                  = -17;



      static final int CMN_ADVISOR_STILL_ACTIVE          = -18;

      static final int CMN_METRIC_HANDLER_NOT_NULL       = -19;

      static final int CMN_BAD_STRING_PARM               = -20;

      static final int CMN_HOST_ALREADY_EXISTS           = -21;

      static final int CMN_HOST_ADD_MAP_FILE_NOT_NULL    = -22;

      static final int CMN_MAX_LISTENERS_EXCEEDED        = -23;

      static final int CMN_LISTENER_PROTOCOL_IN_USE      = -24;

      static final int CMN_LISTENER_PROTOCOL_ALREADY_SET = -25;

      /**
       * CMN_NO_HTTPS_LISTENER, -26, is the last and lowest of these common codes, so the next free
       * value in the sequence is -27.
       */
      static final int CMN_NO_HTTPS_LISTENER             = -26;

      // *************************************************
      // Cibc Interface for all Server Lets to implement
      // *************************************************

      static final int CIB_INTERFACE_VERSION_OFF   =   0;

      /**
       * The block is a fixed layout of three fields: the version at offset 0 with size 12, the
       * name at 12 with size 100, and the port at 112 with size 4. Each offset is the previous
       * offset plus its size: 0 + 12 = 12 and 12 + 100 = 112. Resizing one field therefore moves
       * every offset after it, and CIB_SZ with them.
       */
      static final int CIB_INTERFACE_VERSION_SZ    =   12;

      /**
       * The name field is 100 long. The longest advisor name here, 'cachingproxy', is 12
       * characters.
       */
      static final int CIB_ADVISOR_NAME_OFF        =   12;

      static final int CIB_ADVISOR_NAME_SZ         =   100;

      static final int CIB_PORT_NUMBER_OFF         =   112;

      /**
       * The port field is 4, the byte size of a Java int, which holds every port from
       * MIN_VALID_PORT to MAX_PORT.
       */
      static final int CIB_PORT_NUMBER_SZ          =   4;

      /**
       * Equals CIB_PORT_NUMBER_OFF + CIB_PORT_NUMBER_SZ, 112 + 4 = 116, because no field follows
       * the port.
       */
      static final int CIB_SZ                      =   116;

      // *************************************************
      // xml stuff
      //*************************************************

      static final String ZERO_ADDRESS               = "0.0.0.0";

      /**
       * Unlike the IPC and configuration tag values, these markers include their angle brackets.
       * '<END>' and '<CONTINUE>' differ from each other, so either one can be recognized with
       * equals.
       */
      static final String END_TRANSMISSION           = "<END>";

      static final String CONTINUE_TRANSMISSION      = "<CONTINUE>";

      // ****************************************************
      //
      // These constants are used by the server to return
      // information about particular configuration properties
      //
      // ****************************************************

      static final byte IP6_ZERO_BYTE_ADDRESS[] = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

      /**
       * The text form of the 16-byte zero address, with each of the eight groups written as a
       * single 0. This is the form Inet6Address.getHostAddress produces. The compressed '::'
       * spelling is a different string, so an equals test matches only this exact form.
       */
      static final String IP6_ZERO_ADDRESS = "0:0:0:0:0:0:0:0";

      /**
       * Each SAVE_ key starts with a space and ends with '=', so keys and values can be appended
       * one after another: SAVE_LOGLEVEL + 1 + SAVE_LOGSIZE + 1048576 gives ' loglevel=1
       * logsize=1048576'.
       */
      static final String SAVE_STATUS          = " status=";

      static final String SAVE_NFA             = " nfa=";

      static final String SAVE_ADDRESS         = " address=";

      static final String SAVE_FINTIMEOUT      = " fintimeout=";

      static final String SAVE_STALETIMER      = " staletimer=";

      static final String SAVE_NUMBER          = " number=";

      static final String SAVE_MAXWEIGHT       = " maxweight=";

      /**
       * The one key whose name holds a slash. It names both STICKY and PFTP, 0 and 1.
       */
      static final String SAVE_STICKYPFTP      = " sticky/pftp=";

      static final String SAVE_REPLICATE       = " replicate=";

      static final String SAVE_WEIGHT          = " weight=";

      static final String SAVE_LOGFILENAME     = " logfilename=";

      static final String SAVE_LOGLEVEL        = " loglevel=";

      static final String SAVE_LOGSIZE         = " logsize=";

      static final String SAVE_NAME            = " name=";

      static final String SAVE_PORT            = " port=";

      static final String SAVE_ADDRMAPFILENAME = " addrmapfilename=";

      static final String SAVE_ADVTIMEOUT      = " advtimeout=";

      static final String SAVE_SENSITIVITY     = " sensitivity=";

      static final String SAVE_SMOOTHING       = " smoothing=";

      static final String SAVE_INTERVAL        = " interval=";

      static final String SAVE_REFRESH         = " refresh=";

      /**
       * The four proportion keys are in mixed case, unlike the lower-case keys around them, so a
       * reader matching keys exactly has to use this same case.
       */
      static final String SAVE_ACTIVE_CONNS_PROP  = " ActiveConnectionsProportion=";

      static final String SAVE_SYSTEM_PROP        = " SystemProportion=";

      static final String SAVE_PORT_SPECIFIC_PROP = " PortSpecificProportion=";

      static final String SAVE_NEW_CONNS_PROP     = " NewConnectionsProportion=";

      static final String SAVE_ROLE            = " role=";

      static final String SAVE_STRATEGY        = " strategy=";

      static final String SAVE_LADDR           = " localaddress=";

      static final String SAVE_RADDR           = " remoteaddress=";

      static final String SAVE_MASK            = " mask=";

      static final String SAVE_TYPE            = " type=";

      /**
       * UP and DOWN hold the same words as UP_COMMAND and DOWN_COMMAND.
       */
      static final String UP                   = "up";

      static final String DOWN                 = "down";

      // *************************************************
      //
      // Start and End tags for configuration object types
      //
      //*************************************************

      static final String CONFIGURATION_START_TAG  = "CONFIGURATION";

      /**
       * Configuration tags pair the same way as the IPC tags: each _END_TAG is '/' plus the
       * matching _START_TAG, so '/' + HA_START_TAG gives '/HIGHAVAILABILITY'. EXECUTOR_START_TAG,
       * CLUSTER_START_TAG, PORT_START_TAG and SERVER_START_TAG hold the same text as the EXC_IPC_
       * names for those objects.
       */
      static final String EXECUTOR_START_TAG       = "EXECUTOR";

      static final String MANAGER_START_TAG        = "MANAGER";

      static final String ADVISOR_START_TAG        = "ADVISOR";

      static final String CLUSTER_START_TAG        = "CLUSTER";

      static final String PORT_START_TAG           = "PORT";

      static final String SERVER_START_TAG         = "SERVER";

      static final String HA_START_TAG             = "HIGHAVAILABILITY";

      static final String BACKUP_START_TAG         = "BACKUP";

      static final String HEARTBEAT_START_TAG      = "HEARTBEAT";

      static final String REACH_START_TAG         = "REACH";

      /**
       * The eleven end tags match the eleven start tags above one for one, in the same order.
       */
      static final String CONFIGURATION_END_TAG    = "/CONFIGURATION";

      static final String EXECUTOR_END_TAG         = "/EXECUTOR";

      static final String MANAGER_END_TAG          = "/MANAGER";

      static final String ADVISOR_END_TAG          = "/ADVISOR";

      static final String CLUSTER_END_TAG          = "/CLUSTER";

      static final String PORT_END_TAG             = "/PORT";

      static final String SERVER_END_TAG           = "/SERVER";

      static final String HA_END_TAG               = "/HIGHAVAILABILITY";

      static final String BACKUP_END_TAG           = "/BACKUP";

      static final String HEARTBEAT_END_TAG        = "/HEARTBEAT";

      static final String REACH_END_TAG            = "/REACH";

      /**
       * The default log names are server.log here and manager.log, subagent.log and hac.log
       * further down, each a separate constant.
       */
      static final String DEFAULT_SERVER_LOGNAME   = "server.log";

      /**
       * Joined with CONFIGDIRECTORY by plain concatenation, this gives
       * '../configurations/default.cfg'.
       */
      static final String DEFAULT_CONFIG_FILE      = "default.cfg";

      /**
       * This file name ends in .xml, unlike DEFAULT_CONFIG_FILE. The wplload word, the last of
       * FILE_COMMANDS at FILE_WPLLOAD = 5, is a separate load command from newload and appendload.
       */
      static final String DEFAULT_WPL_CONFIG_FILE  = "plugin-cfg.xml";

      /**
       * Constants associated with listeners
       */
      static final int MAX_SERVER_LISTENERS              = 2;

      /**
       * Protocol values
       */
      static final int LISTENER_PROTOCOL_HTTP            = 1;
      /**
       * Listener protocols start at 1, and -1 marks undefined, so an int left at Java's default of
       * 0 matches neither a protocol nor the undefined marker. MAX_SERVER_LISTENERS, 2, equals the
       * number of defined protocols.
       */
      static final int LISTENER_PROTOCOL_HTTPS           = 2;
      static final int LISTENER_PROTOCOL_UNDEFINED       = -1;

      /**
       * Lower-case names matching the http and https URL schemes. PROTOCOL_HTTP holds the same
       * text as PORT_HTTP_COMMAND.
       */
      static final String PROTOCOL_HTTP                  = "http";
      static final String PROTOCOL_HTTPS                 = "https";

      /**
       * Holds false, so any branch tested on it does not run. Because the value is copied into
       * each class that reads it, turning it on only takes effect in classes rebuilt afterwards.
       */
      static final boolean _LIVE_TEST_                            = false;
      

      /**
       * Manager agent class default values
       */

      static final int MGR_SRVMON_SRVR_DOWN      = -1;
      /**
       * The manager defaults repeat DEFAULT_LOG_LEVEL and DEFAULT_LOG_SIZE, 1 and 1048576, as
       * separate fields, so each component's default can change on its own.
       */
      static final int MGR_DEF_LOG_LEVEL         =  1;
      static final int MGR_DEF_LOG_SIZE          =  1048576;
      static final String MGR_DEF_LOG_FILE_NAME  = "manager.log";



      /**
       * Subagent agent class default values
       */
      static final int SNM_DEF_LOG_LEVEL         =  1;
      static final int SNM_DEF_LOG_SIZE          =  1048576;
      static final String SNM_DEF_LOG_FILE_NAME  = "subagent.log";
      /**
       * 'public' is the customary default SNMP community string. COMMUNITYNAME_COMMAND is the
       * option word for setting another one.
       */
      static final String  SNM_DEF_COMMUNITY      =  "public";


      /***************************************
       *
       *   Advisor Class Default Values
       *
       **************************************/

      static final boolean ADV_DEF_CIBC          = true;
      static final boolean ADV_DEF_NATIVE_C      = true;

      static final int ADV_DEF_LOG_LEVEL        = 1;
      static final int ADV_DEF_LOG_SIZE         = 1048576;

      /**
       * The version string is 11 characters of digit pairs joined by dots, one less than
       * CIB_INTERFACE_VERSION_SZ, 12.
       */
      static final String ADV_COMM_INT_VERSION   = "01.01.00.00";

      /****************************************

            Advisors Return Codes

         **************************************/

      static final int ADV_HOST_INACCESSIBLE   = -1;
      /**
       * The two advisor return codes are -1 and -2. LOAD_NOT_APPLICABLE is set much lower, at
       * -999, so all three values stay distinct.
       */
      static final int ADV_HOST_NO_DATA        = -2;

      /**
       * Sample Advisor
       */

      static final String ADV_SMP_NAME                  = "Sample";
      /**
       * Each advisor has a name, a default port and, in most cases, a default interval. Most of
       * these intervals are 7, while the four LDAP variants use 30. SIP, TLS, Connect, IMAP, Self,
       * DNS and HTTPS declare no interval.
       */
      static final int ADV_SMP_DEF_ADV_ON_PORT  = 80;
      static final int ADV_SMP_DEF_INTERVAL     = 7;

      /**
       * FTP Advisor
       */

      static final String ADV_FTP_NAME                  = "FTP";
      /**
       * 21 is the standard FTP control port.
       */
      static final int ADV_FTP_DEF_ADV_ON_PORT  = 21;
      static final int ADV_FTP_DEF_INTERVAL     = 7;

      /**
       * SYST is the FTP command that asks the server for its system type.
       */
      static final String ADV_IPC_SYST                  = "SYST\n";

      /* Timeout used for initial socket open in ms */
      static final long ADV_FTP_SOCK_OPEN_TIMEOUT_MS  = 1000;


      /**
       * HTTP Advisor
       */

      static final String ADV_HTTP_NAME                   = "HTTP";
      /**
       * 80 is the standard HTTP port, also the default of the sample and caching-proxy advisors.
       */
      static final int ADV_HTTP_DEF_ADV_ON_PORT   = 80;
      /**
       * The socket open timeouts that follow each advisor are longs of 1000 ms, one second.
       * Socket.connect and setSoTimeout take an int, so passing one of these needs a cast.
       */
      static final int ADV_HTTP_DEF_INTERVAL      = 7;

      /**
       * A minimal HTTP/1.0 HEAD request for the root path. A HEAD response carries headers only,
       * and the empty line made by the closing \r\n\r\n ends the request headers, which the server
       * has to see before it replies.
       */
      static final String ADV_IPC_HEAD                   = "HEAD / HTTP/1.0\r\n"
                                                  + "Accept: */*\r\n"
                                                  + "User-Agent: IBM_Network_Dispatcher_HTTP_Advisor\r\n\r\n";

      /* Timeout used for initial socket open in ms */
      static final long ADV_HTTP_SOCK_OPEN_TIMEOUT_MS  = 1000;

      /**
      * SIP Advisor
      */

      static final String ADV_SIP_NAME                    = "SIP";
      /**
       * 5060 is the standard SIP port.
       */
      static final int    ADV_SIP_DEF_ADV_ON_PORT         = 5060;

      /**
       * TLS Advisor
      */

      static final String ADV_TLS_NAME                    = "TLS";

      /**
       * SSL Advisor
       */

      static final String ADV_SSL_NAME              = "SSL";
      /**
       * 443 is the standard HTTPS port, shared by the SSL, SSL2HTTP and HTTPS advisors.
       */
      static final int ADV_SSL_DEF_ADV_ON_PORT  = 443;
      static final int ADV_SSL_DEF_INTERVAL     = 7;

      /* Timeout used for initial socket open in ms */
      static final long ADV_SSL_SOCK_OPEN_TIMEOUT_MS  = 1000;


      /**
       * TELNET Advisor
       */

      static final String ADV_TELNET_NAME                  = "Telnet";
      /**
       * 23 is the standard telnet port.
       */
      static final int ADV_TELNET_DEF_ADV_ON_PORT  = 23;
      static final int ADV_TELNET_DEF_INTERVAL     = 7;

      /* Timeout used for initial socket open in ms */
      static final long ADV_TELNET_SOCK_OPEN_TIMEOUT_MS  = 1000;


      /**
       * NNTP Advisor
       */

      static final String ADV_NNTP_NAME                   = "NNTP";
      /**
       * 119 is the standard NNTP port.
       */
      static final int ADV_NNTP_DEF_ADV_ON_PORT   = 119;
      static final int ADV_NNTP_DEF_INTERVAL      = 7;

      /**
       * NNTP, SMTP and POP3 each end a session with the same 'quit\n' text. Those protocols accept
       * their commands in any letter case.
       */
      static final String ADV_NNTP_QUIT                  = "quit\n";

      /* Timeout used for initial socket open in ms */
      static final long ADV_NNTP_SOCK_OPEN_TIMEOUT_MS  = 1000;

      /**
       * SMTP Advisor
       */

      static final String ADV_SMTP_NAME                   = "SMTP";
      /**
       * 25 is the standard SMTP port.
       */
      static final int ADV_SMTP_DEF_ADV_ON_PORT   = 25;
      static final int ADV_SMTP_DEF_INTERVAL      = 7;

      static final String ADV_SMTP_QUIT                  = "quit\n";

      /* Timeout used for initial socket open in ms */
      static final long ADV_SMTP_SOCK_OPEN_TIMEOUT_MS  = 1000;

      /**
       * POP3 Advisor
       */

      static final String ADV_POP3_NAME                   = "POP3";
      /**
       * 110 is the standard POP3 port.
       */
      static final int ADV_POP3_DEF_ADV_ON_PORT   = 110;
      static final int ADV_POP3_DEF_INTERVAL      = 7;

      static final String ADV_POP3_QUIT                  = "quit\n";

      /* Timeout used for initial socket open in ms */
      static final long ADV_POP3_SOCK_OPEN_TIMEOUT_MS  = 1000;


      /**
       * Ping Advisor
       */

      static final String ADV_PING_NAME                   = "Ping";
      /**
       * The Ping advisor's port is 0, the same as ADV_TARGETPORT_UNUSED and below MIN_VALID_PORT,
       * because a ping targets no port.
       */
      static final int ADV_PING_DEF_ADV_ON_PORT   = 0;
      static final int ADV_PING_DEF_INTERVAL      = 7;

      /**
       * Reachability Advisor
       */

      static final String ADV_RCH_NAME                   = "Reach";
      /**
       * Reach uses 1, the lowest value allowed by MIN_VALID_PORT.
       */
      static final int ADV_RCH_DEF_ADV_ON_PORT    = 1;
      static final int ADV_RCH_DEF_INTERVAL       = 7;

      /**
       * With 3 retries and a response timeout of 2000 ms, an address that never answers costs up
       * to 6000 ms if each attempt waits out the full timeout.
       */
      static final int ADV_RCH_MAX_RETRIES = 3;
      /**
       * Holds the same value as PING_IDENT_START further down. The value fits the 16-bit
       * identifier field of an ICMP echo message.
       */
      static final int ADV_RCH_IDENT = 0xdead;
      static final long ADV_RCH_PING_RESP_TIMEOUT_MS = 2000;

      /* ping_recv_data status commands */

      static final int ADV_RCH_CMD_STORE_ADDR    = 1;
      /**
       * The commands start at 1, so 0 is not a command value.
       */
      static final int ADV_RCH_CMD_RECV_RESP     = 2;
      static final int ADV_RCH_CMD_QRY_RESP      = 3;

      /* ping_recv_data return status */

      static final int ADV_RCH_RE_UNKN   = 0;
      /**
       * Results start with unknown at 0, so a result field that was never set reads as unknown
       * rather than as reachable.
       */
      static final int ADV_RCH_RE_REACH  = 1;
      static final int ADV_RCH_RE_UNREACH  = 2;

      /* routing information */

      static final int ADV_RCH_NDR_HOST          = 0;
      /**
       * The routing kinds are numbered 0 to 5 without gaps, in the order they are declared.
       */
      static final int ADV_RCH_NDR_FLTR          = 1;
      static final int ADV_RCH_NDR_SUBNET        = 2;
      static final int ADV_RCH_NDR_DIRECT        = 3;
      static final int ADV_RCH_NDR_RIP           = 4;
      static final int ADV_RCH_NDR_OSPF          = 5;

      /**
       * WLM Advisor
       */

      static final String ADV_WLM_NAME                   = "WLM";
      /**
       * 10007 is the WLM default port. ADV_WLMSERVLET_NAME is the lower-case 'wlmservlet', while
       * the advisor name is 'WLM'.
       */
      static final int ADV_WLM_DEF_ADV_ON_PORT   = 10007;
      static final int ADV_WLM_DEF_INTERVAL      = 7;

      /**
       * Wlm Servlet constant
       */

      static final String ADV_WLMSERVLET_NAME          = "wlmservlet";

      /**
       * WTE Advisor
       */

      static final String ADV_WTE_NAME                  = "cachingproxy";
      /**
       * The advisor name is lower-case 'cachingproxy', the longest advisor name here at 12
       * characters.
       */
      static final int ADV_WTE_DEF_ADV_ON_PORT  = 80;
      static final int ADV_WTE_DEF_INTERVAL     = 7;


      /**
       * WAP Advisor
       */

      static final String ADV_WAP_NAME                  = "WAP";
      /**
       * WAP, Connect and Self all default to port 12345.
       */
      static final int ADV_WAP_DEF_ADV_ON_PORT  = 12345;
      static final int ADV_WAP_DEF_INTERVAL     = 7;

      /**
       * SSL2HTTP Advisor
       */

      static final String ADV_SSL2HTTP_NAME                  = "SSL2HTTP";
      static final int ADV_SSL2HTTP_DEF_ADV_ON_PORT  = 443;
      static final int ADV_SSL2HTTP_DEF_INTERVAL     = 7;
      /**
       * DB2 Advisor
       */

      static final String ADV_DB2_NAME                  = "DB2";
      /**
       * 50000 is the DB2 default port.
       */
      static final int ADV_DB2_DEF_ADV_ON_PORT  = 50000;
      static final int ADV_DB2_DEF_INTERVAL     = 7;

      /**
       * LDAP Advisor
       */

      static final String ADV_LDAP_NAME                  = "LDAP";
      /**
       * LDAP and LDAPURI default to 389 and LDAPS and LDAPSURI to 636, the standard LDAP and
       * LDAP-over-TLS ports. All four use an interval of 30 rather than 7.
       */
      static final int ADV_LDAP_DEF_ADV_ON_PORT  = 389;
      static final int ADV_LDAP_DEF_INTERVAL     = 30;

      /**
       * LDAP Advisor using a URI (Uniform Resource Identifier)
       */

      static final String ADV_LDAPURI_NAME                  = "LDAPURI";
      static final int ADV_LDAPURI_DEF_ADV_ON_PORT  = 389;
      static final int ADV_LDAPURI_DEF_INTERVAL     = 30;

      /**
       * LDAPS Advisor
       */

      static final String ADV_LDAPS_NAME                  = "LDAPS";
      static final int ADV_LDAPS_DEF_ADV_ON_PORT  = 636;
      static final int ADV_LDAPS_DEF_INTERVAL     = 30;

      /**
       * LDAPS Advisor using a URI (Uniform Resource Identifier)
       */

      static final String ADV_LDAPSURI_NAME                  = "LDAPSURI";
      static final int ADV_LDAPSURI_DEF_ADV_ON_PORT  = 636;
      static final int ADV_LDAPSURI_DEF_INTERVAL     = 30;

      /**
       * Connect Advisor
       */

      static final String ADV_CONNECT_NAME                   = "Connect";
      static final int ADV_CONNECT_DEF_ADV_ON_PORT   = 12345;


      /**
       * IMAP Advisor
       */

      static final String ADV_IMAP_NAME                   = "IMAP";
      /**
       * 143 is the standard IMAP port.
       */
      static final int ADV_IMAP_DEF_ADV_ON_PORT   = 143;

      /**
       * Self Advisor
       */

      static final String ADV_SELF_NAME                   = "Self";
      static final int ADV_SELF_DEF_ADV_ON_PORT     = 12345;

      /**
       * SSR Advisor
       */

      static final String ADV_SSR_NAME                   = "DNS";
      /**
       * The SSR advisor's name is 'DNS' and its port is 53, the DNS port. SSR_MODE, SSR_PROPERTY
       * and SSR_RMI_SERVER_NAME carry the same three letters.
       */
      static final int ADV_SSR_DEF_ADV_ON_PORT     = 53;

      /**
       * HTTPS Advisor
       */

      static final String ADV_HTTPS_NAME                  = "HTTPS";
      static final int ADV_HTTPS_DEF_ADV_ON_PORT  = 443;


      /**
       * 0 is also ADV_PING_DEF_ADV_ON_PORT's value. Both lie below MIN_VALID_PORT, so neither can
       * be a real target port.
       */
      static final int ADV_TARGETPORT_UNUSED     = 0;


      /***************************************

            Advisors Report Delimiters

         **************************************/

      static final String ADV_DELIMITER_EQUALSIGNS = "========================================================\n";
      /**
       * Both delimiters are the same length and end in a newline, so appending one to a report
       * leaves the next text starting on a fresh line.
       */
      static final String ADV_DELIMITER_DASHES     = "--------------------------------------------------------\n";

      /**
       * These repeat the values of ADV_RCH_IDENT and ADV_RCH_PING_RESP_TIMEOUT_MS under other
       * names. Changing one pair leaves the other pair as it was.
       */
      static final int PING_IDENT_START = 0xdead;
      static final long PING_RESP_TIMEOUT_MS = 2000;

      //*************************************************************
      // Constant Strings
      ///*************************************************************

      static final String SET_COMMANDS
                        = "loglevel logsize xreplicate logstatus";

      /**
       * Each word's position equals its ADVISOR_ code, from interval at 0 to retry at 13; for
       * example, timeout is word 9 and ADVISOR_TIMEOUT is 9. Reordering the words without the
       * constants, or the other way round, breaks that correspondence.
       */
      static final String ADVISOR_COMMANDS
                        = "interval list loglevel logsize report save start status stop "+
                           "timeout version connecttimeout receivetimeout retry";

      /**
       * Positions 0 to 6 match CLUSTER_ADD through CLUSTER_UNCONFIGURE.
       */
      static final String CLUSTER_COMMANDS
                        = "add remove status report set configure "+
                             "unconfigure";

      /**
       * The CBR list keeps only the first five words, add to set, so configure and unconfigure are
       * left out. Positions 0 to 4 still match CLUSTER_ADD to CLUSTER_SET.
       */
      static final String CLUSTER_COMMANDS_CBR
                        = "add remove status report set";

      /**
       * Positions match the CLUSTER_SET_ codes: maxports 0 through sharedbandwidth 10. Here
       * address stands for CLUSTER_SET_IPADDRESS, 8.
       */
      static final String CLUSTER_SET_COMMANDS
                        = "maxports maxservers stickytime weightbound "+
                             "porttype replicate staletimeout proportions address primaryhost sharedbandwidth";

      /**
       * The CBR list drops primaryhost and sharedbandwidth from the end. The remaining positions 0
       * to 8 keep their codes.
       */
      static final String CLUSTER_SET_COMMANDS_CBR
                        = "maxports maxservers stickytime weightbound "+
                             "porttype replicate staletimeout proportions address";

      /**
       * The fifteen words match EXECUTOR_START through EXECUTOR_UNCONFIGURE, 0 to 14.
       */
      static final String EXECUTOR_COMMANDS
                        = "start stop set status report xloglevel xlogfilter xloghead xlogtail "+
                                    "xlogclear xaffinity xconnections xmisc configure unconfigure";

      /**
       * The eighteen words match the EXECUTOR_SET_ codes 0 to 17; for example, maxports is word 3
       * and EXECUTOR_SET_CLUSTERMAXPORTS is 3, and mss is word 16 and EXECUTOR_SET_MSS is 16.
       */
      static final String EXECUTOR_SET_COMMANDS
                        = "nfa tracelevel maxclusters maxports fintimeout maxservers staletimeout stickytime "+
                          "weightbound porttype replicate wideportnumber sharedbandwidth "+
                          "clientgateway refreshinterval hatimeout mss hasynctimeout";

      /**
       * The eighteen words match MANAGER_INTERVAL 0 through MANAGER_METRIC 17.
       */
      static final String MANAGER_COMMANDS
                        = "interval loglevel logsize proportions quiesce refresh report restart "+
                          "sensitivity smoothing start status stop unquiesce version reach systemscript metric";

      /**
       * The reach and metric subcommand lists each hold the single word set, the source of the 0
       * in MANAGER_REACH_SET and MANAGER_METRIC_SET.
       */
      static final String MANAGER_REACH_COMMANDS   = "set";

      static final String MANAGER_REACH_SET_COMMANDS
                        = "interval loglevel logsize suspend";

      static final String MANAGER_METRIC_COMMANDS  = "set";

      static final String MANAGER_METRIC_SET_COMMANDS
                        = "loglevel logsize";

      static final String MANAGER_QUIESCE_COMMANDS = "now";

      /**
       * The seven words match PORT_ADD 0 through PORT_RESET_HALFOPEN_CONNS 6.
       */
      static final String PORT_COMMANDS
                        = "add remove status report set halfopenaddressreport resethalfopenconnections";

      /**
       * Positions match the PORT_SET_ codes 0 to 9. Then come method at 10, which is
       * PORT_ADD_METHOD, and protocol at 11, which is PORT_ADD_KCBRPROTOCOL rather than
       * PORT_ADD_PROTOCOL, 100.
       */
      static final String PORT_SET_COMMANDS
                        = "maxservers staletimeout weightbound stickytime porttype replicate crossport "+
							"stickymask maxhalfopen reset method protocol";

      /**
       * The first four words of PORT_SET_COMMANDS, so positions 0 to 3 keep their PORT_SET_ codes.
       */
      static final String PORT_SET_COMMANDS_CBR
                        = "maxservers staletimeout weightbound stickytime";

      /**
       * The first four words keep their PORT_SET_ codes. The fifth, protocol, sits at position 4,
       * which is PORT_SET_TYPE's value, while its own code PORT_ADD_PROTOCOL is 100, so position
       * alone does not give its code.
       */
      static final String PORT_ADD_COMMANDS_MLSERVER
                        = "maxservers staletimeout weightbound stickytime protocol";

      static final String HA_COMMANDS
                        = "status backup reach heartbeat takeover";

      static final String HA_COMMAND_OPTIONS
                        = "add delete";

      static final String HA_ROLES
                        = "primary backup both";

      static final String HA_STRATEGIES
                        = "auto manual";

      /**
       * The nine words match SUBAGENT_DEBUG 0 through SUBAGENT_VERSION 8.
       */
      static final String SUBAGENT_COMMANDS
                        = "debug loglevel logsize report satester start status stop version";

      /**
       * The six words match FILE_DELETE 0 through FILE_WPLLOAD 5. FILE_OPTION's single word,
       * force, is FILE_FORCE, 0.
       */
      static final String FILE_COMMANDS
                        = "delete report save newload appendload wplload";

      static final String FILE_OPTION
                        = "force";

      /**
       * The nine words match RULE_ADD 0 through RULE_DROPBACKUPSERVER 8.
       */
      static final String RULE_COMMANDS
                        = "add remove status report set useserver dropserver usebackupserver dropbackupserver";

      /**
       * The positions here do not equal the RULE_SET_ codes: beginrange is word 0 but
       * RULE_SET_BEGINRANGE is 1, and tos is word 4 but its code is 7.
       */
      static final String RULE_SET_COMMANDS
                        = "beginrange endrange priority pattern tos sharelevel evaluate";

      /**
       * The twelve words match RULE_SET_TYPE 0 through RULE_SET_SOURCE 11, with tos at 7 for
       * RULE_SET_SERVICE.
       */
      static final String RULE_ADD_COMMANDS
                        = "type beginrange endrange priority pattern stickytime affinity tos sharelevel evaluate cookiename source";

      /**
       * The ten words match iRULE_TYPE_ALWAYS_TRUE 0 through iRULE_TYPE_SHARED_BW 9; for example,
       * 'ip' is word 1 and iRULE_TYPE_CLIENT_IP is 1.
       */
      static final String RULE_TYPE_VALUES
                        = "true ip port time connection active content service reservedbandwidth sharedbandwidth";

      static final String RULE_AFFINITY_VALUES
                        = "none passivecookie uri activecookie was";

      /**
       * Holds the three symbols underscore, hyphen and dot.
       */
      static final String RULE_VALID_CHARS
                        = "_-.";

      /**
       * An Integer object rather than an int, so it is not a constant expression. It is created
       * when the interface is first initialized and can't be a switch case label, and comparing
       * two Integers with == compares references, so use intValue() or equals to test against 20.
       */
      static final Integer RULE_MAX_NAME_LENGTH
                        = new Integer (20);

      static final String RULE_SERVER_SET_LEVELS
                        = "port rule upserversonrule";

      static final String YES_NO_REPLY   =  "yes no";

      static final String YES_REPLY      =  "yes";

      static final String NO_REPLY   =  "no";

      /**
       * Contains only the characters 0, 1 and x.
       */
      static final String RULE_TOS_VALID_CHARS
                                     =  "01x";

      static final String RULE_ADDRESS_TYPE
                                     =  "ip";

      /**
       * Each RULE_..._TYPE string is a word of RULE_TYPE_VALUES, and its _NUMERIC twin is that
       * word's position; for example, 'ip' is word 1, so RULE_ADDRESS_TYPE_NUMERIC is 1, the same
       * as iRULE_TYPE_CLIENT_IP.
       */
      static final int  RULE_ADDRESS_TYPE_NUMERIC
                                     =  1;

      static final String RULE_CONN_TYPE
                                     =  "connection";

      static final int  RULE_CONN_TYPE_NUMERIC
                                     =  4;

      static final String RULE_PORT_TYPE
                                     =  "port";

      static final int  RULE_PORT_TYPE_NUMERIC
                                     =  2;

      static final String RULE_TIME_TYPE
                                     =  "time";

      static final int  RULE_TIME_TYPE_NUMERIC
                                     =  3;

      static final String RULE_ACTIVE_TYPE
                                     =  "active";

      static final int  RULE_ACTIVE_TYPE_NUMERIC
                                     =  5;

      static final String RULE_TRUE_TYPE
                                     =  "true";

      static final int  RULE_TRUE_TYPE_NUMERIC
                                     =  0;

      static final String RULE_CONTENT_TYPE
                                     =  "content";

      static final int  RULE_CONTENT_TYPE_NUMERIC
                                     =  6;

      static final String RULE_SERVICE_TYPE
                                     =  "service";

      static final int  RULE_SERVICE_TYPE_NUMERIC
                                     =  7;

      static final String RULE_RESERVEDBW_TYPE
                                     =  "reservedbandwidth";

      static final int  RULE_RESERVEDBW_TYPE_NUMERIC
                                     =  8;

      static final String RULE_SHAREDBW_TYPE
                                     =  "sharedbandwidth";

      static final int  RULE_SHAREDBW_TYPE_NUMERIC
                                     =  9;

      /**
       * 'metric' is not a word of RULE_TYPE_VALUES and has no _NUMERIC twin here.
       */
      static final String  RULE_METRIC_TYPE
            = "metric";

      /**
       * UNLIMITED and CMN_IPC_UNLIMITED hold the same word.
       */
      static final String  UNLIMITED = "unlimited";

      static final String RULE_COMMAND   =  "rule";

      static final String TYPE_COMMAND   =  "type";

      static final String BEGINRANGE_COMMAND
                                         =  "beginrange";

      static final String ENDRANGE_COMMAND
                                         =  "endrange";

      static final String PRIORITY_COMMAND
                                         =  "priority";

      static final String COOKIENAME_COMMAND
                                         =  "cookiename";

      static final String COOKIEVALUE_COMMAND
                                         =  "cookievalue";

      static final String SOURCE_COMMAND
                                         =  "source";

      static final String CLONEID_COMMAND    = "cloneid";

      /**
       * TOS Changes
       */

      static final String  SERVICE_TOS_COMMAND = "TOS";

      static final String USESERVER_COMMAND   =  "useserver";

      static final String USEBACKUPSERVER_COMMAND
                                         =  "usebackupserver";

      static final String EVALUATE_COMMAND
                                         =  "evaluate";

      static final String RULEUPSERVERS_COMMAND
                                         =  "upserversonrule";

      static final String SAVE_COMMAND
                                         =  "save";

      static final String FILE_COMMAND
                                         =  "file";

      static final String NEWLOAD_COMMAND
                                         =  "newload";

      static final String APPENDLOAD_COMMAND
                                                 =  "appendload";

      static final String WPLLOAD_COMMAND
                                         =  "wplload";

      static final String TAKEOVER_COMMAND
                                         =  "takeover";

      static final String DELETE_COMMAND
                                         =  "delete";

      static final String OTHER_COMMANDS
                                         =  "status save";

      /**
       * The values of these control tool names do not repeat the constant names; for example,
       * NDCONTROL_COMMAND holds 'dscontrol'.
       */
      static final String NDCONTROL_COMMAND
                        = "dscontrol";

      static final String CBRCONTROL_COMMAND
                        = "cbrcontrol";

      static final String MLCONTROL_COMMAND
                        = "mlcontrol";
      
      static final String SSCONTROL_COMMAND
                        = "sscontrol";

      static final String EXECUTOR_COMMAND
                        = "executor";

      static final String MANAGER_COMMAND
                        = "manager";

      static final String ADVISOR_COMMAND
                        = "advisor";

      static final String CLUSTER_COMMAND
                        = "cluster";

      static final String PORT_COMMAND
                        = "port";

      static final String SERVER_COMMAND
                        = "server";

      static final String CONSULTANT_COMMAND
                        = "consultant";

      static final String HA_COMMAND
                        = "highavailability";

      /**
       * SETNFA_COMMAND and NFA_COMMAND both hold 'nfa', so a string comparison can't tell which of
       * the two a word was matched against.
       */
      static final String SETNFA_COMMAND
                        = "nfa";

      static final String NFA_COMMAND
                        = "nfa";

      static final String START_COMMAND
                        = "start";

      static final String STOP_COMMAND
                        = "stop";

      static final String ADD_COMMAND
                        = "add";

      static final String REMOVE_COMMAND
                        = "remove";

      static final String SET_COMMAND
                        = "set";

      static final String  NODE_COMMAND
                        = "node";

      static final String  PARTNER_COMMAND
                        = "partner";

      static final String  RECOVERY_COMMAND
                        = "recovery";

      static final String  BEATINTERVAL_COMMAND
                        = "beatinterval";

      static final String TAKEOVERINTERVAL_COMMAND
                        = "takeoverinterval";

      static final String  PRIMARYHOST_COMMAND
                        = "primaryhost";

      static final String  MAXCLUSTERS_COMMAND
                        = "maxclusters";

      static final String  MAXPORTS_COMMAND
                        = "maxports";

      static final String  FINTIMEOUT_COMMAND
                        = "fintimeout";

      static final String  HATIMEOUT_COMMAND
                        = "hatimeout";

      static final String  HASYNCTIMEOUT_COMMAND
                        = "hasynctimeout";

      static final String  CLIENTGATEWAY_COMMAND
                        = "clientgateway";

      static final String  MAXSERVERS_COMMAND
                        = "maxservers";

      static final String  MAXSEGMENTSIZE_COMMAND
                        = "mss";

      static final String  STALETIMEOUT_COMMAND
                        = "staletimeout";

      static final String  STICKYTIME_COMMAND
                        = "stickytime";

      static final String  REFRESHINTERVAL_COMMAND
                        = "refreshinterval";

      /**
       * Holds two spaces between its words. A whitespace tokenizer yields two words, while a split
       * on single spaces yields an empty token between them.
       */
      static final String AFFINITYTYPES
                        = "address  ssl";

      static final String ADDRESS
                        = "address";
      static final String SSL
                        = "ssl";

      static final String  AFFINITY_COMMAND
                        = "affinity";

      static final String  WEIGHTBOUND_COMMAND
                        = "weightbound";

      static final String  PORTTYPE_COMMAND
                        = "porttype";

      static final String  WEIGHT_COMMAND
                        = "weight";

      static final String  STICKY_COMMAND
                        = "sticky";

      static final String  DOWN_COMMAND
                        = "down";

      static final String  UP_COMMAND
                        = "up";

      static final String   LOGLEVEL_COMMAND
                        = "loglevel";

      static final String   LOGSIZE_COMMAND
                        = "logsize";

      static final String   LOGSTATUS_COMMAND
                        = "logstatus";

      static final String   QUIESCE_COMMAND
                        = "quiesce";

      static final String  UNQUIESCE_COMMAND
                        = "unquiesce";

      static final String  QUIESCE_NOW_COMMAND
                        = "now";

      static final String  ADVISORREQUEST_COMMAND
                        = "advisorrequest";

      static final String   ADVISORRESPONSE_COMMAND
                        = "advisorresponse";

      static final String   RESTART_COMMAND
                        = "restart";

      static final String SENSITIVITY_COMMAND
                        =  "sensitivity";

      static final String   SMOOTHING_COMMAND
                        = "smoothing";

      static final String   INTERVAL_COMMAND
                        = "interval";

      static final String   REFRESH_COMMAND
                        = "refresh";

      static final String   PROPORTIONS_COMMAND
                        = "proportions";

      /**
       * IPADDRESS_COMMAND, ADDRESS and ADDRESS_COMMAND all hold 'address'.
       */
      static final String   IPADDRESS_COMMAND
                        = "address";

      static final String   TIMEOUT_COMMAND
                        = "timeout";

      static final String   HEARTBEAT_COMMAND
                        = "heartbeat";

      static final String   ROLE_COMMAND
                        = "role";

      static final String   PRIMARY_COMMAND
                        = "primary";

      /**
       * 'secondary' is not one of the HA_ROLES words, 'primary backup both'.
       */
      static final String   SECONDARY_COMMAND
                        = "secondary";

      static final String NONE_COMMAND = "none";

      static final String   BACKUP_COMMAND
                        = "backup";

      static final String   MUTUAL_COMMAND
                        = "both";

      static final String   AUTO_COMMAND
                        = "auto";

      static final String   MANUAL_COMMAND
                        = "manual";

      static final String   REACH_COMMAND
                        = "reach";

      static final String USEREACH_COMMAND = "usereach";

      static final String DROPREACH_COMMAND = "dropreach";

      static final String FIXEDWEIGHT_COMMAND = "fixedweight";

      static final String   RETRY_COMMAND
                        = "retry";

      static final String   TIMEOUT_CONNECT_COMMAND
                        = "connecttimeout";

      static final String   TIMEOUT_RECEIVE_COMMAND
                        = "receivetimeout";

      static final String   SLEEPTIME_COMMAND
                        = "sleeptime";

      /**
       * These are three-word phrases joined by single spaces, so they match a whole typed phrase
       * rather than a single token.
       */
      static final String  REACH_INTERVAL_COMMAND
                        = "reach set interval";
      static final String  REACH_LOGLEVEL_COMMAND
                        = "reach set loglevel";
      static final String  REACH_LOGSIZE_COMMAND
                        = "reach set logsize";
      static final String XREPLICATE_COMMAND
                        = "xreplicate";
      static final String LOCATION_COMMAND
                        = "location";
      static final String DROPSERVER_COMMAND
                        = "dropserver";
      static final String LOCAL_COMMAND
                        = "local";
      static final String REMOTE_COMMAND
                        = "remote";

      static final String SUBAGENT_COMMAND = "subagent";

      static final String   WIDEPORTNUMBER_COMMAND
                        = "wideportnumber";

      static final String SHAREDBANDWIDTH_COMMAND = "sharedbandwidth";

      static final String SHARELEVEL_COMMAND = "sharelevel";

      static final String  PORTTYPES   = "tcp udp both";

      static final String  PORTMETHODS   = "mac nat cbr";

      static final String  PORTPROTOCOLS   = "http ssl";

      static final String  PORTREPLICATES   = "no yes";

      static final String  TCP   = "tcp";

      static final String  UDP   = "udp";

      static final String  BOTH   = "both";

      /**
       * 'tcp/udp' joins the two words with a slash and differs from 'both', the third word of
       * PORTTYPES.
       */
      static final String TCP_AND_UDP = "tcp/udp";

      static final String  SERVERTYPE_COMMAND  = "type";

      static final String  ROUTER_COMMAND  = "router";

      static final String  RETURNADDRESS_COMMAND  = "returnaddress";

      static final String  TCP_COMMAND  = "tcp";

      static final String  CONTENT_COMMAND  = "content";

      static final String  PATTERN_COMMAND  = "pattern";

      /**
       * Holds the same text as RULE_AFFINITY_VALUES.
       */
      static final String  RULEAFFINITYS  =
                                       "none passivecookie uri activecookie was";

      static final String  RULE_NORULEAFFINITY  =
                                       "none";

      static final String  RULE_PASSIVECOOKIEAFFINITY  =
                                       "passivecookie";

      static final String  RULE_URIAFFINITY  =
                                       "uri";

      static final String  RULE_ACTIVECOOKIEAFFINITY  =
                                       "activecookie";

      static final String  RULE_JSESSIONIDAFFINITY  =
                                       "WAS";

      static final String RULE_SOURCES  = "user was";

      static final String RULE_SOURCE_USER = "user";

      static final String RULE_SOURCE_WAS = "was";

      /**
       * The iRULE_SOURCE_ values number the two sources from 0. CMN_CONFIG_SOURCE_USER and
       * CMN_CONFIG_SOURCE_WAS near the end number the same two sources 1 and 2, so converting
       * between the groups adds or subtracts one.
       */
      static final int iRULE_SOURCE_USER = 0;

      static final int iRULE_SOURCE_WAS = 1;

      static final String LOG_COMMANDS  = "start stop set status";

      static final String LOG_SET_COMMANDS  = "retention interval";

      static final String LOG_COMMAND  = "binlog";

      static final String RETENTION_COMMAND  = "retention";

      static final String LOG_INTERVAL_COMMAND  = "binlog set interval";

      /**
       * The words match KEY_CREATE_COMMAND 0 through KEY_QUESTION_COMMAND 3, with '?' as the
       * fourth word.
       */
      static final String KEY_COMMANDS  = "create delete help ?";

      static final int KEY_CREATE_COMMAND  = 0;

      static final int KEY_DELETE_COMMAND  = 1;

      static final int KEY_HELP_COMMAND  = 2;

      static final int KEY_QUESTION_COMMAND  = 3;

      static final String CONFIGURE_COMMAND = "configure";

      static final String UNCONFIGURE_COMMAND = "unconfigure";

      static final String INTERFACENAME_COMMAND = "interfaceName";

      static final String NETMASK_COMMAND = "netmask";

      static final String SYSTEMSCRIPT_COMMAND = "systemscript";

      static final String CROSSPORT_COMMAND = "crossport";

      /**
       * PROXY_COMMAND and PROTOCOL_COMMAND both hold 'protocol'.
       */
      static final String PROXY_COMMAND = "protocol";

      static final String     COLLOCATED_COMMAND = "collocated";

      static final String STICKYBITS_COMMAND = "stickymask";

      static final String RULESHARELEVELS    = "executor cluster";

      static final String SHARE_LEVEL_EXECUTOR = "executor";

      static final String SHARE_LEVEL_CLUSTER = "cluster";

      static final String MAX_HALFOPEN_COMMAND = "maxhalfopen";

      static final String HALFOPEN_REPORT_COMMAND = "halfopenaddressreport";

      static final String RESET_HALFOPEN_COMMAND = "resethalfopenconnections";

      static final String ADDRESS_COMMAND = "address";

      static final String USERID_COMMAND = "userid";

      static final String PASSWORD_COMMAND = "password";

      static final String COMMUNITYNAME_COMMAND = "communityname";

      static final String SNMPTIMEOUT_COMMAND = "timeout";

      static final String SNMPRETRIES_COMMAND = "retries";

      static final String METHOD_COMMAND = "method";

      static final String MAC_COMMAND = "mac";

      static final String NAT_COMMAND  = "nat";

      static final String CBR_COMMAND = "cbr";

      /**
       * The reset option takes one of three values: yes, no or noasync.
       */
      static final String SENDRESETS_COMMAND = "reset";

      static final String SENDRESETS_COMMAND_TRUE = "yes";

      static final String SENDRESETS_COMMAND_FALSE = "no";

      static final String SENDRESETS_COMMAND_NOASYNC = "noasync";

      static final String      MAPPORT_COMMAND = "mapport";

      static final String PROTOCOL_COMMAND = "protocol";
      static final String PORT_SSL_COMMAND = "ssl";
      static final String PORT_HTTP_COMMAND = "http";
      static final String LISTENER_COMMAND = "listener";



      /**
       * Holds the same 'uri' as RULE_URIAFFINITY.
       */
      static final String URI_PATTERN = "uri";
      static final String WAITFORCONTINUE_COMMAND = "waitforcontinue";
      static final String CONNECTTIMEOUT_COMMAND = "connecttimeout";
      static final String KEYRING_COMMAND = "keyring";
      static final String STASHFILE_COMMAND = "stashfile";
      static final String SERVERCLUSTER_COMMAND = "servercluster";

      // content rule pattern keywords
      static final String RULE_METHOD_COMMAND  = "Method=";
      /**
       * The content pattern keywords end with '=' and are in mixed case; for example, a pattern
       * such as 'URI=/index.html' begins with RULE_URI_COMMAND only when the case matches exactly.
       */
      static final String RULE_URI_COMMAND     = "URI=";
      static final String RULE_VERSION_COMMAND = "Version=";
      static final String RULE_HOST_COMMAND    = "Host=";

      static final String METRICCOLLECTOR_COMMAND = "metriccollector";

      static final String ACTIVECONN_COMMAND = "activeconn";

      static final String CONNRATE_COMMAND = "connrate";

      static final String BINARYLOG_COMMAND = "binarylog";

      static final String CONTROLLER_COMMAND = "controller";

      /**
       * Characters defining what are valid characters for cookies
       */
      static final String VALID_COOKIE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-./";

      /**
       * Rule metric keyword for metricall and metricavg rule type
       */
      static final String RULE_METRICALL_TYPE        = "metricall";
      /**
       * 3 and 4 are also RULE_TIME_TYPE_NUMERIC and RULE_CONN_TYPE_NUMERIC, so the number alone
       * does not tell a metric type from a time or connection rule without its type word.
       */
      static final int RULE_METRICALL_TYPE_NUMERIC   = 3;
      static final String RULE_METRICAVG_TYPE        = "metricavg";
      static final int RULE_METRICAVG_TYPE_NUMERIC   = 4;

      /**
       * Port 0 is below this minimum, and the star port, the Ping default port and
       * ADV_TARGETPORT_UNUSED all use 0.
       */
      static final int MIN_VALID_PORT = 1;
      static final int MAX_VALID_PORT = 65536;

      /***
       * Specify default when no load available.
       */

      static final int LOAD_NOT_APPLICABLE = -999;

      /***
       * Names of the system metrics.
       */

      static final String CPULOAD_METRICNAME = "cpuload";

      /**
       * cpuload and memload name the two system metrics. SYSTEM_METRIC_PORT, -1, lies below
       * MIN_VALID_PORT, so that slot can't clash with a real port.
       */
      static final String MEMLOAD_METRICNAME = "memload";

      static final String METRIC_COMMAND = "metric";

      static final String METRICNAME_COMMAND = "metricname";

      static final String MEMBER_COMMAND = "member";

      static final String OFF_COMMAND = "off";

      static final String SERVICE_COMMAND = "service";

      static final String OWNERCONTENT_COMMAND = "ownercontent";

      static final String REQUESTSTRING_COMMAND = "requeststring";

      static final String RESPONSESTRING_COMMAND = "responsestring";

      static final String REQUESTSOURCEIP_COMMAND = "requestsourceip";

      static final String METRICADDR_COMMAND = "metricaddress";

      static final String METRICSERVERADDRESS_COMMAND = "metricserveraddress";

      static final String METRICSERVERPORT_COMMAND = "metricserverport";

      static final String APPLICATIONPORT_COMMAND = "applicationport";

      static final String METRICS_COMMAND = "metrics";

      /**
       * Port value marking the 'system' metric slot.
       */
      static final int SYSTEM_METRIC_PORT = -1;

      //  Used by SMA to ask for metric from the Manager
      static final int SMA_GET_AGENT_INTERFACE   = 1;
      /**
       * The SMA request codes start at 1.
       */
      static final int SMA_DO_PING = 2;
      static final int SMA_GET_METRICS = 3;

      static final String MAXCPS_COMMAND  = "maxcps";

      /**
       * A negative marker, -1, distinct from any count of connections per second.
       */
      static final int CMN_UNLIMITED_CPS = -1;


      static final int NOUPDATE = 10;

      /**
       * Both metric phrases begin with METRIC_COMMAND, 'metric', followed by set and a word of
       * MANAGER_METRIC_SET_COMMANDS.
       */
      static final String METRIC_LOGLEVEL_COMMAND = "metric set loglevel";

      static final String METRIC_LOGSIZE_COMMAND = "metric set logsize";

      static final int CMN_CONFIG_SOURCE_USER = 1;

      static final int CMN_CONFIG_SOURCE_WAS = 2;

      /**
       * 65535 is the largest value an unsigned 16-bit port field can hold.
       */
      static final int MAX_PORT = 65535;
      
      /**
       * Completes the set of per-component log names with server.log, manager.log and
       * subagent.log.
       */
      static final String HA_LOGFILE_NAME = "hac.log";

}
