package com.lorriria.driverlibrary.bean;

/** JS data for the agreement screen: showAgreeBtn 1 offers the agree button. */
public class ShowAppAgreementBean {
    /**
     * Unset, it stays 0, which is not the 1 that offers the button.
     */
    private int showAgreeBtn;

    public int getShowAgreeBtn() {
        return showAgreeBtn;
    }
}
