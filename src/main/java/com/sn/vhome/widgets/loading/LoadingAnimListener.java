/*
 * Animator callback for a LoadingView, where only b does anything: it calls changeShape on the
 * view's shapeView, then sends message 255 to the view's handler when its running flag is set.
 */
package com.sn.vhome.widgets.loading;

class LoadingAnimListener implements com.a.a.b_2 {
    final LoadingView view;
    
    LoadingAnimListener(LoadingView loadingView) {
        view = loadingView;
    }

    @Override
    public void a(com.a.a.a_2 animator) {        
    }

    @Override
    public void b(com.a.a.a_2 animator) {
        view.shapeView.changeShape();
        // keep the loop going while the view is still running
        if (view.running) {
            view.handler.sendEmptyMessage(255);
        }
    }

    @Override
    public void c(com.a.a.a_2 animator) {
    }

    @Override
    public void d(com.a.a.a_2 animator) {        
    }
}
