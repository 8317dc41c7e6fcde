package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_MetricEntry;
import com.ibm.internet.nd.common.CMN_MetricInterface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.manager.MGR_PropInterface;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SRV_Metric implements CMN_Interface {

   static final int METRIC_ADD = 0;
   static final int METRIC_REMOVE = 1;
   static final int METRIC_STATUS = 2;
   static final int METRIC_PROPORTIONS = 3;

   static final String METRIC_COMMANDS = "add remove status proportions";

   public static RMI_ResponseVector handle(StringTokenizer t){
      RMI_ResponseVector ResponseVector = new RMI_ResponseVector();
      String parsedArg = new String();
      String cluster  = new String();
      String metric   = new String();
      try{
         if (!t.hasMoreTokens()){
            ResponseVector.addError("MISSING_ARGUMENTS");
            ResponseVector.addVector(metric_help(t,true));
            return ResponseVector;
         }
         parsedArg = t.nextToken();
         int choice = CMN_Utilities.ParseArguments(parsedArg,METRIC_COMMANDS);

         if (choice == -1){
            ResponseVector.addError("INVALID_METRIC_COMMAND",parsedArg);
            ResponseVector.addVector(metric_help(t,true));
            return ResponseVector;
         } else if (choice == -2){
            ResponseVector.addError("AMBIGUOUS_METRIC_COMMAND",parsedArg);
            ResponseVector.addVector(metric_help(t,true));
            return ResponseVector;
         }
         String clusterArg = t.nextToken();

         // determine cluster and metric arguments....
         if (clusterArg.equals(":")){
            cluster = ":";
            metric = ":";
         } else if (clusterArg.startsWith(":")) {
            cluster = ":";
            metric = clusterArg.substring(1);
            if (metric.startsWith(":")){
               ResponseVector.addError("INVALID_CLUSTER_LIST");
               ResponseVector.addVector(metric_help(t,true));
               return ResponseVector;
            }
            if (METRIC_PROPORTIONS == choice){
               if (null != metric){
                  ResponseVector.addError("INVALID_ARGUMENT",metric);
                  ResponseVector.addVector(metric_help(t,true));
                  return ResponseVector;
               }
            }
         } else {
            StringTokenizer colGeneric = new StringTokenizer(clusterArg,":");
            cluster = colGeneric.nextToken();
            if (clusterArg.endsWith(":")){
               metric = ":";
            } else {
               if ((METRIC_PROPORTIONS == choice) && (colGeneric.hasMoreTokens())){
                  ResponseVector.addError("INVALID_ARGUMENT",clusterArg);
                  ResponseVector.addVector(metric_help(t,true));
                  return ResponseVector;
               }
               if (METRIC_PROPORTIONS == choice){
                  metric = ":";
               } else {
                  metric = colGeneric.nextToken();
               }
            }
         }

         switch(choice){
         default :
            ResponseVector.addError("INVALID_METRIC_COMMAND",parsedArg);
            ResponseVector.addVector(metric_help(t,true));
            return ResponseVector;
         case -2 :
            ResponseVector.addError("AMBIGUOUS_METRIC_COMMAND",parsedArg);
            ResponseVector.addVector(metric_help(t,true));
            return ResponseVector;
         case METRIC_ADD :
            ResponseVector.addVector(handleMetricAdd(cluster,metric));
            return ResponseVector;
         case METRIC_REMOVE :
            ResponseVector.addVector(handleMetricRemove(cluster,metric));
            return ResponseVector;
         case METRIC_STATUS :
            ResponseVector.addVector(handleMetricStatus(cluster,metric));
            return ResponseVector;
         case METRIC_PROPORTIONS :
            ResponseVector.addVector(handleMetricProportions(cluster,metric,t));
            return ResponseVector;
         }
      }catch (ArrayIndexOutOfBoundsException ioor){
         ResponseVector.addError("MISSING_ARGUMENTS");
      }catch (NoSuchElementException e){
         ResponseVector.addError("MISSING_ARGUMENTS");
         ResponseVector.addInfo("USAGE");
         ResponseVector.addVector(metric_help(new StringTokenizer(parsedArg," "),false));
      }
      return ResponseVector;
   }

   public static RMI_ResponseVector handleMetricAdd(String cluster, String metric){

      RMI_ResponseVector ResponseVector = new RMI_ResponseVector();
      CMN_MetricInterface Mi = null;

      // A metric name is required; ':' (all), a trailing ':' or '*' are rejected
      if (metric.equals(":")||metric.endsWith(":")||metric.equals("*")){
         ResponseVector.addError("NO_METRICS_SPECIFIED");
         return ResponseVector;
      }

      // first we build a vector of Clusters which match the address argument...
      Vector modifyClusters = null;

      if (!SRV_ConfigServer.modeSSR()){
         modifyClusters = SRV_Server.getConfiguredClusters(cluster);
         if ((null == modifyClusters)||(0 == modifyClusters.size())){
            ResponseVector.addError("INVALID_CLUSTER_LIST");
            return ResponseVector;
         }
      } else {
         modifyClusters = SRV_SiteName.getConfiguredSiteNames(cluster);
         if ((null == modifyClusters)||(0 == modifyClusters.size())){
            ResponseVector.addError("NO_VALID_SITENAMES_SPECIFIED");
            return ResponseVector;
         }
      }

      // Next we loop through the metric list...
      // For metricadd we need, to allow multiple metric add
      // with the same command if a '+' separates them
      StringTokenizer TokenColon = new StringTokenizer(metric,"+");
      Enumeration MetricEnum = null;
      while (TokenColon.hasMoreTokens()){
         String tmpMetricName = TokenColon.nextToken();
         MetricEnum = modifyClusters.elements();
         while (MetricEnum.hasMoreElements()){
            Object o = MetricEnum.nextElement();
            Mi = (CMN_MetricInterface)o;  // Metric Interface
            MGR_PropInterface Pi = (MGR_PropInterface)o;  // Proportion Interface
            if (SRV_ConfigServer.modeSSR()){
               if (0 == tmpMetricName.compareToIgnoreCase("cpuload")){
                  ResponseVector.addError("INVALID_SYSTEMMETRIC_NAME");
                  return ResponseVector;
               } else if (0 == tmpMetricName.compareToIgnoreCase("memload")){
                  ResponseVector.addError("INVALID_SYSTEMMETRIC_NAME");
                  return ResponseVector;
               }
            }
            // Call the Cluster's metric insert .. which provides us with a response vector
            // not that since the audit trail for this is done in the vector returned
            // we output the info field for the debugging ease if set
            ResponseVector.addVector(Mi.InsertSystemMetric(tmpMetricName));
            ResponseVector.addDebug("\n");
            // if the system metric has no proportion yet, give it 1 taken from the largest other proportion
            if(Pi.getSystemProp() == 0) {
                float tackiness = Pi.getColumnOneProp();
                String proportions = null;
    
                if (Pi.getColumnTwoProp() > Pi.getPortSpecificProp()) {
                    
                     if (Pi.getColumnTwoProp() > tackiness) {
                        
                         proportions = "" + Math.round(Pi.getColumnOneProp() * 100);
                         proportions += (" " + ((Math.round(Pi.getColumnTwoProp() * 100)) - 1));
                         proportions += (" " + Math.round(Pi.getPortSpecificProp() * 100));
                         proportions += (" " + "1");
                    } else {
                    
                         proportions = "" + ((Math.round(Pi.getColumnOneProp() * 100)) - 1);
                         proportions += (" " + (Math.round(Pi.getColumnTwoProp() * 100)));
                         proportions += (" " + Math.round(Pi.getPortSpecificProp() * 100));
                         proportions += (" " + "1");
                    }
                } else {
                    if (Pi.getPortSpecificProp() > tackiness) {
                        
                        proportions = "" + Math.round(Pi.getColumnOneProp() * 100);
                        proportions += (" " + Math.round(Pi.getColumnTwoProp() * 100));
                        proportions += (" " + ((Math.round(Pi.getPortSpecificProp() * 100)) - 1));
                        proportions += (" " + "1");
                    } else {

                        proportions = "" + ((Math.round(Pi.getColumnOneProp() * 100)) - 1);
                        proportions += (" " + (Math.round(Pi.getColumnTwoProp() * 100)));
                        proportions += (" " + Math.round(Pi.getPortSpecificProp() * 100));
                        proportions += (" " + "1");
                    }
                }
    
                int propSetResponse = Pi.setProportions(proportions, ResponseVector);
                // always update the GUI immediately
                SRV_ConfigServer.updateGUI(Pi.getUpdateObject(2));
                if (0 == propSetResponse) {//always have an info back on a prop set
                    if (!SRV_ConfigServer.modeSSR()){
                        ResponseVector.addSuccess("VALID_CLUSTER_PROPORTIONS",proportions,((CMNCluster)Pi).getId());
                   } else {
                        ResponseVector.addSuccess("VALID_SITENAME_PROPORTIONS",
                                                 proportions,((CFG_SiteName)Pi).getName());
                   }

                }
            }
         }  // for the number of clusters we are adding to...
      }  // for this metric...
      return ResponseVector;
   }

   public static Vector getConfiguredMetrics(Vector ClusterVector, String metric){
      Vector metrics = new Vector();
      CMN_MetricInterface Mi;
      CMN_MetricEntry Me;
      Enumeration ClusterEnum = null;
      Enumeration MetricEnum = null;
      boolean fixed = false;

      ClusterEnum = ClusterVector.elements();
      while (ClusterEnum.hasMoreElements()){
         Mi = (CMN_MetricInterface)ClusterEnum.nextElement();  // Metric Interface

         // If there weren't any cluster arguments we return all metrics
         // for all clusters....
         if (metric.equals(":")){
            MetricEnum = Mi.getSystemMetricList().elements();
            while (MetricEnum.hasMoreElements()){
               metrics.addElement(MetricEnum.nextElement());
            }
            continue;
         }
         // first we break down the metric string via the + delimiter
         StringTokenizer TokenColon = new StringTokenizer(metric,"+");

         while (TokenColon.hasMoreElements()){
            Me = Mi.FindSystemMetric((String)TokenColon.nextElement());
            if (null == Me){
               fixed = true;
               break;
            }
            metrics.addElement(Me);
         }
      }
      if ((0 == metrics.size())&&(fixed)){
         return null;
      }
      return metrics;
   }

   public static RMI_ResponseVector handleMetricProportions(String cluster, String metric, StringTokenizer t){

      RMI_ResponseVector ResponseVector = new RMI_ResponseVector();
      String proportions = new String();
      CMN_MetricInterface Mi;
      Enumeration ClusterEnum;
      String parsedArg;
      int tmp = 0;
      int metricCount = 0;
      int proportionCheck = 0;
      Vector modifyClusters = null;

      try {
         // next there should be at least one proportion argument
         if (!t.hasMoreTokens()){
            throw (new NoSuchElementException());
         }

         // first we build a vector of Clusters which match the address argument...

         if (!SRV_ConfigServer.modeSSR()){
            modifyClusters = SRV_Server.getConfiguredClusters(cluster);
            if ((null == modifyClusters)||(0 == modifyClusters.size())){
               ResponseVector.addError("UNKNOWN_CLUSTER_ADDRESS");
               return ResponseVector;
            }
         } else {
            modifyClusters = SRV_SiteName.getConfiguredSiteNames(cluster);
            if ((null == modifyClusters)||(0 == modifyClusters.size())){
               ResponseVector.addError("UNKNOWN_SITENAME");
               return ResponseVector;
            }
         }

         // next handle proportion args...
         while (t.hasMoreTokens()){
            parsedArg = t.nextToken();  // to end
            tmp = CMN_Utilities.StringToInt(parsedArg);  // hand off to digest
            if ( (tmp == -6) || (tmp <= 0)){ // check for valid
               ResponseVector.addError("INVALID_METRIC_NUMBER");
               return ResponseVector;
            }
            proportionCheck += tmp;  // running total
            proportions += (parsedArg + " ");
            metricCount++; // metric quantity
         }

         // check for proportions totalling
         if (100 != proportionCheck){
            ResponseVector.addError("INVALID_PROPORTION_SUM");
            return ResponseVector;
         }

         // proportions argument counts & sums ok... set on all
         ClusterEnum = modifyClusters.elements();
         while (ClusterEnum.hasMoreElements()){
            Mi = (CMN_MetricInterface)ClusterEnum.nextElement();  // Metric Interface
            // Call the Cluster's metric proportion set .. which provides us with a response
            // vector. (audit trail is handled in the  ResponseVector for us )
            ResponseVector.addVector(Mi.SetSystemMetricProportions(proportions,metricCount));
         }

         return ResponseVector;
      } catch (NoSuchElementException e){
         ResponseVector.addError("MISSING_ARGUMENTS");
         ResponseVector.addDebug("\n");
         return ResponseVector;
      }
   }

   public static RMI_ResponseVector handleMetricRemove(String cluster, String metric){

      RMI_ResponseVector ResponseVector = new RMI_ResponseVector();
      CMN_MetricInterface Mi = null;

      // For this command we don't allow *'s, we MUST list a metric...
      if (metric.equals("*")){
         ResponseVector.addError("NO_METRICS_SPECIFIED");
         return ResponseVector;
      }

      // first we build a vector of Clusters which match the address argument...
      Vector modifyClusters = null;

      if (!SRV_ConfigServer.modeSSR()){
         modifyClusters = SRV_Server.getConfiguredClusters(cluster);
         if ((null == modifyClusters)||(0 == modifyClusters.size())){
            ResponseVector.addError("UNKNOWN_CLUSTER_ADDRESS");
            return ResponseVector;
         }
      } else {
         modifyClusters = SRV_SiteName.getConfiguredSiteNames(cluster);
         if ((null == modifyClusters)||(0 == modifyClusters.size())){
            ResponseVector.addError("UNKNOWN_SITENAME");
            return ResponseVector;
         }
      }

      // next we set the args for the metric..
      // If a ':' was given delete all existing metrics
      // otherwise we interpret a '+' separated list to delete the args...
      Enumeration MetricEnum = null;
      Enumeration ClusterEnum = modifyClusters.elements();
      while (ClusterEnum.hasMoreElements()){
         Object o = ClusterEnum.nextElement();
         Mi = (CMN_MetricInterface)o;  // Metric Interface

         // check for ':' for metricname....
         if (metric.equals(":")){
            MetricEnum = Mi.getSystemMetricList().elements();
            // check if metric list is empty ...
            if (!MetricEnum.hasMoreElements()){
               ResponseVector.addError("UNKNOWN_METRIC");
               continue;
            }
            while (MetricEnum.hasMoreElements()){
               // Call the Cluster's metric remove .. which provides us with a response vector
               // not that since the audit trail for this is done in the vector returned
               // we output the info field for the debugging ease if set
               ResponseVector.addVector(Mi.DeleteSystemMetric((CMN_MetricEntry)MetricEnum.nextElement()));
               ResponseVector.addDebug("\n");
            }
            continue;
         }
         // next handle the '+' separated metric names...
         StringTokenizer t = new StringTokenizer(metric,"+");
         while (t.hasMoreElements()){
            ResponseVector.addVector(Mi.DeleteSystemMetric((String)t.nextElement()));
            ResponseVector.addDebug("\n");
         }
      }
      return ResponseVector;
   }

   public static RMI_ResponseVector handleMetricStatus(String cluster, String metric){

      RMI_ResponseVector ResponseVector = new RMI_ResponseVector();
      CMN_MetricInterface Mi = null;

      // For this command we don't allow *'s, we MUST list a metric...
      if (metric.equals("*")){
         ResponseVector.addError("NO_METRICS_SPECIFIED");
         return ResponseVector;
      }

      // If we are in KND & we are on the standby server then we tell the user
      // he/she cannot get this info from this system.
      if(SRV_ConfigServer.modeKND() &&
         SRV_ConfigServer.HaMonitor.isSingleFsmStandby()) {
         ResponseVector.addInfo("METRIC_REPORT_STANDBY");
         return ResponseVector;
      }

      Vector modifyClusters = null;

      if (!SRV_ConfigServer.modeSSR()){
         modifyClusters = SRV_Server.getConfiguredClusters(cluster);
         if ((null == modifyClusters)||(0 == modifyClusters.size())){
            ResponseVector.addError("UNKNOWN_CLUSTER_ADDRESS");
            return ResponseVector;
         }
      } else {
         modifyClusters = SRV_SiteName.getConfiguredSiteNames(cluster);
         if ((null == modifyClusters)||(0 == modifyClusters.size())){
            ResponseVector.addError("UNKNOWN_SITENAME");
            return ResponseVector;
         }
      }

      // We query for the metric status either for all matching metrics out of all matching
      // clusters, or the user specified '+' separated list of metricnames.
      // we execute and add info/debug response and audit trail for each query.
      Enumeration MetricEnum = null;
      Enumeration ClusterEnum = null;


      ClusterEnum = modifyClusters.elements();
      while (ClusterEnum.hasMoreElements()){
         Mi = (CMN_MetricInterface)ClusterEnum.nextElement();  // Metric Interface

         // Check for ':' as metricname & take appropriate action...
         if (metric.equals(":")){
            MetricEnum = Mi.getSystemMetricList().elements();
            // Check if the metric list is empty & inform user of this
            if (!MetricEnum.hasMoreElements()){

               // In WTE mode, don't error when no elements are configured
               if (!SRV_ConfigServer.modeWTE())   {
                   ResponseVector.addError("UNKNOWN_METRIC");
               }
               continue;
            }
            while (MetricEnum.hasMoreElements()){
               // for each metric failing to get response will be reported individually
               ResponseVector.addVector(Mi.SystemMetricStatus
                          (((CMN_MetricEntry)MetricEnum.nextElement()).getName()));
            }
            continue;
         }

         // otherwise query each '+' separated metric name
         StringTokenizer t = new StringTokenizer(metric,"+");
         while (t.hasMoreElements()){
            ResponseVector.addVector(Mi.SystemMetricStatus((String)t.nextElement()));
         }
      }
      return ResponseVector;
   }


   public static RMI_ResponseVector metric_help(StringTokenizer t,boolean exact){
      RMI_ResponseVector ResponseVector = new RMI_ResponseVector();
      int choice = -1;
      String parsedArg = new String();
      if (exact || (!t.hasMoreTokens())){
         // no args means print all commands
         choice = 99;
      } else {
         try {
            parsedArg = t.nextToken();
            choice = CMN_Utilities.ParseArguments(parsedArg,METRIC_COMMANDS);
         } catch (ArrayIndexOutOfBoundsException ioor){
            ResponseVector.addError("MISSING_ARGUMENTS");
         }
      }

      if (!SRV_ConfigServer.modeSSR()){
         switch(choice){
         case METRIC_ADD :
            ResponseVector.addInfo("HELP_METRIC_CLUSTER_ADD");
            ResponseVector.addInfo("HELP_METRIC_ADD");
            break;
         case METRIC_REMOVE :
            ResponseVector.addInfo("HELP_METRIC_CLUSTER_REMOVE");
            ResponseVector.addInfo("HELP_METRIC_REMOVE");
            break;
         case METRIC_STATUS :
            ResponseVector.addInfo("HELP_METRIC_CLUSTER_STATUS");
            ResponseVector.addInfo("HELP_METRIC_STATUS");
            break;
         case METRIC_PROPORTIONS :
            ResponseVector.addInfo("HELP_METRIC_CLUSTER_PROP");
            ResponseVector.addInfo("HELP_METRIC_PROPORTIONS");
            break;
         default :  // strange but legal...

            if (choice == -2){
               ResponseVector.addError("AMBIGUOUS_METRIC_COMMAND",parsedArg);
            } else if (choice == -1){
               ResponseVector.addError("INVALID_METRIC_COMMAND",parsedArg);
            }
            ResponseVector.addInfo("HELP_METRIC_HEADER");
            ResponseVector.addInfo("HELP_METRIC_CLUSTER_ADD");
            ResponseVector.addInfo("HELP_METRIC_ADD");
            ResponseVector.addInfo("HELP_METRIC_CLUSTER_REMOVE");
            ResponseVector.addInfo("HELP_METRIC_REMOVE");
            ResponseVector.addInfo("HELP_METRIC_CLUSTER_PROP");
            ResponseVector.addInfo("HELP_METRIC_PROPORTIONS");
            ResponseVector.addInfo("HELP_METRIC_CLUSTER_STATUS");
            ResponseVector.addInfo("HELP_METRIC_STATUS");
            break;
         }
      } else {
         switch(choice){
         case METRIC_ADD :
            ResponseVector.addInfo("HELP_METRIC_SITE_ADD");
            ResponseVector.addInfo("HELP_METRIC_ADD");
            break;
         case METRIC_REMOVE :
            ResponseVector.addInfo("HELP_METRIC_SITE_REMOVE");
            ResponseVector.addInfo("HELP_METRIC_REMOVE");
            break;
         case METRIC_STATUS :
            ResponseVector.addInfo("HELP_METRIC_SITE_STATUS");
            ResponseVector.addInfo("HELP_METRIC_STATUS");
            break;
         case METRIC_PROPORTIONS :
            ResponseVector.addInfo("HELP_METRIC_SITE_PROP");
            ResponseVector.addInfo("HELP_METRIC_PROPORTIONS");
            break;
         default :  // strange but legal...

            if (choice == -2){
               ResponseVector.addError("AMBIGUOUS_METRIC_COMMAND",parsedArg);
            } else if (choice == -1){
               ResponseVector.addError("INVALID_METRIC_COMMAND",parsedArg);
            }
            ResponseVector.addInfo("HELP_METRIC_HEADER");
            ResponseVector.addInfo("HELP_METRIC_SITE_ADD");
            ResponseVector.addInfo("HELP_METRIC_ADD");
            ResponseVector.addInfo("HELP_METRIC_SITE_REMOVE");
            ResponseVector.addInfo("HELP_METRIC_REMOVE");
            ResponseVector.addInfo("HELP_METRIC_SITE_PROP");
            ResponseVector.addInfo("HELP_METRIC_PROPORTIONS");
            ResponseVector.addInfo("HELP_METRIC_SITE_STATUS");
            ResponseVector.addInfo("HELP_METRIC_STATUS");
            break;
         }
      }
      return ResponseVector;
   }

}
