package com.ibm.internet.nd.framework;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.ibm.internet.nd.nls.NLS_Admin;

/**
 * A setting that is either unlimited or a number: two choices and the number's field. The
 * server's value for unlimited is given by the kind of setting.
 */
public abstract class FWK_UnlimitedPanel extends JPanel implements ActionListener
{
    private int iUnlimitedValue;
    private JRadioButton oUnlimited;
    private JRadioButton oLimited;
    private JTextField oValue;

    protected FWK_UnlimitedPanel(int iUnlimitedValue)
    {
        this.iUnlimitedValue = iUnlimitedValue;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        oUnlimited = new JRadioButton(NLS_Admin.get("GUI_LABEL_UNLIMITED"));
        oLimited = new JRadioButton(NLS_Admin.get("GUI_LABEL_VALUE"));
        oValue = FWK_Factory.createTextField("");
        ButtonGroup oGroup = new ButtonGroup();
        oGroup.add(oUnlimited);
        oGroup.add(oLimited);
        oUnlimited.addActionListener(this);
        oLimited.addActionListener(this);
        add(oUnlimited);
        add(oLimited);
        add(oValue);
    }

    /** Shows the server's value. */
    public void setValue(int iValue)
    {
        boolean bUnlimited = (iValue == iUnlimitedValue);
        oUnlimited.setSelected(bUnlimited);
        oLimited.setSelected(!bUnlimited);
        oValue.setText(bUnlimited ? "" : String.valueOf(iValue));
        oValue.setEnabled(!bUnlimited);
    }

    /** The value as the command takes it: "unlimited" or the number typed. */
    public String getValue()
    {
        return isUnlimited() ? "unlimited" : oValue.getText().trim();
    }

    public boolean isUnlimited()
    {
        return oUnlimited.isSelected();
    }

    public void actionPerformed(ActionEvent e)
    {
        oValue.setEnabled(oLimited.isSelected());
    }
}
