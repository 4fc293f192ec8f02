package com.sn.vhome.widgets.loading;

/**
 * The three shapes a loading view can show.
 */
public enum LoadingShape {

    /**
     * triangle loading
     */
    SHAPE_TRIANGLE,
    
    /**
     * rect loading
     */
    SHAPE_RECT,
    
    /**
     * circle loading
     */
    SHAPE_CIRCLE
        
}
