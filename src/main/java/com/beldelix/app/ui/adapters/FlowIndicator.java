package com.beldelix.app.ui.adapters;

/**
 * Extension of the {@link ViewFlow.ViewSwitchListener} interface for an indicator, that can be added to the ViewFlow view.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the current ViewFlow.
     */
    public void setViewFlow(ViewFlow view);
    
    /**
     * Reports a scroll change, so that the indicator can provide visual feedback to the user.
     *
     * @param h is the current horizontal offset in pixels 
     * @param v is the current vertical offset in pixels 
     * @param oldh is the previous horizontal offset in pixels 
     * @param oldv is the previous vertical offset in pixels
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
    
}
