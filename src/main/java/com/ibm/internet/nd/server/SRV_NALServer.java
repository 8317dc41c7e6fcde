/*
 * Runs the server in NAL mode and adds NAL load-balancing consultants. The constructor hands the
 * mode name to the base server, and the pre-RMI hook sets the modality and the RMI server name. An
 * XML entry is read into NAL data and passed to the second addConsultant overload. That overload
 * then connects the load balancer, stores its accessor and updates the GUI, gathering each step's
 * errors in one response vector.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_XMLMissingAttributeException;
import com.ibm.internet.nd.common.CMN_XMLUtilities;
import com.ibm.internet.nd.consultant.CSL_NALConsultant;
import com.ibm.internet.nd.consultant.CSL_NewLBData;
import com.ibm.internet.nd.consultant.CSL_NewLBDataNAL;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import org.w3c.dom.Element;

/**
 * Server for the NAL consultant mode.
 */
public class SRV_NALServer extends SRV_BaseServer {
    public static final String MODE = "NAL";

    public static final String NALRMISERVERNAME = "NALServer";

    public SRV_NALServer() {
        super(MODE);
    }

    protected void doPreRMISetup() {
        SRV_ConfigServer.setModality(6);
        SRV_BaseServer.getServer().setRmiServerName(NALRMISERVERNAME);
    }

    protected void doPostRMISetup() {

    }

    /**
     * Add a NAL Load Balancing Consultant to the system.
     *
     * Main attributes:
     *    consultant id
     *    load balancer address
     *    load balancer read-community
     *    load balancer write-community
     */
    public RMI_ResponseVector addConsultant(Element entry) {
        RMI_ResponseVector r = new RMI_ResponseVector();
        String id = null;
        String addr = null;
        String read = null;
        String write = null;
        try {
            // ID is read before IPAddress, so a missing ID ends parsing before the address is
            // looked up.
            id = CMN_XMLUtilities.getRequiredAttribute(entry, "ID");
            addr = CMN_XMLUtilities.getRequiredAttribute(entry, "IPAddress");
            read = CMN_XMLUtilities.getOptionalAttribute(entry, "readcommunity");
            write = CMN_XMLUtilities.getOptionalAttribute(entry, "writecommunity");

            CSL_NewLBData data = new CSL_NewLBDataNAL(id, addr, read, write);
            r.addVector(addConsultant(data));
        } catch (CMN_XMLMissingAttributeException e) {
            // The error names both the element's tag and the missing attribute, so the caller can
            // see which field to supply.
            r.addError("XML_REQUIRED_ATTRIBUTE_NOT_FOUND", e.getElement().getTagName(),
                    e.getAttributeName());
        }
        return r;
    }

    public RMI_ResponseVector addConsultant(CSL_NewLBData data) {
        RMI_ResponseVector response = new RMI_ResponseVector();

        // Data of any other CSL_NewLBData subtype fails this cast with a ClassCastException.
        CSL_NALConsultant lbc = new CSL_NALConsultant((CSL_NewLBDataNAL) data);

        if (null != lbc) {
            response.addVector(lbc.getLoadBalancer().connect());
        }

        // Each later step runs only if no earlier step added an error, so a failed connect leaves
        // no accessor stored and no GUI update.
        if (!response.containsError()) {
            response.addVector(putAccessor(lbc.getLoadBalancer()));
        }

        if (!response.containsError()) {
            updateGUI(lbc.getUpdateObject(0));
        }

        return response;
    }

    public static void main(String argv[]) {
        new SRV_NALServer();
    }
}
