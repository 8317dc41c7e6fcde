/*
 * Lets the user type command lines for one host's server and keeps a transcript of the lines and
 * the answers. Pressing Enter in the field calls actionPerformed, which sends the line through the
 * host node's sendCommand and appends the text responses. A null answer, which means the
 * connection is lost, hides the window.
 */
package com.ibm.internet.nd.framework;

import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A window to send command lines to a host's server, as the command-line client does: each
 * line typed (Enter) is sent, and it and the server's answer are added to the output.
 */
public class FWK_SendCommandDialog extends JDialog implements ActionListener
{
    private FWK_HostNode oHost;
    private JTextField oCommand;
    private JTextArea oOutput;

    public FWK_SendCommandDialog(FWK_HostNode oHost, String sTitleKey)
    {
        // The title key is formatted with the host's name; the owner is null when the GUI's window
        // isn't open.
        super(FWK_Main.getFrame(), NLS_Admin.get(sTitleKey, oHost.getHost()));
        this.oHost = oHost;
        oCommand = FWK_Factory.createTextField("");
        oCommand.addActionListener(this);
        oOutput = new JTextArea(20, 70);
        oOutput.setEditable(false);
        oOutput.setFont(FWK_Factory.createWizardFont("FONT_FIXED"));
        JPanel oTop = new JPanel(new BorderLayout(5, 0));
        oTop.add(FWK_Factory.createLabel("GUI_LABEL_COMMAND"), BorderLayout.WEST);
        oTop.add(oCommand, BorderLayout.CENTER);
        getContentPane().add(oTop, BorderLayout.NORTH);
        getContentPane().add(FWK_Factory.createScrollPane(oOutput), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getOwner());
    }

    public void actionPerformed(ActionEvent e)
    {
        String sLine = oCommand.getText().trim();
        // A blank or all-space line is neither sent nor echoed.
        if (0 == sLine.length())
        {
            return;
        }
        oOutput.append("> " + sLine + "\n");
        RMI_ResponseVector vAnswer = oHost.sendCommand(sLine, oHost, true);
        if (null == vAnswer)
        {
            setVisible(false);
            return;
        }
        for (int i = 0; i < vAnswer.size(); i++)
        {
            RMI_Response oResponse = (RMI_Response)vAnswer.get(i);
            // Only responses that aren't objects are shown, each as its text; object responses are
            // skipped.
            if (!oResponse.isObject())
            {
                oOutput.append(oResponse.toString());
            }
        }
        // Moving the caret to the end scrolls to the latest answer, and the field is cleared for
        // the next line.
        oOutput.setCaretPosition(oOutput.getDocument().getLength());
        oCommand.setText("");
    }
}
