/*
 * Serves as a base fragment that carries a Bundle and an optional SlidingLayout. Both values are
 * filled in by createFragment rather than by a constructor. createFragment builds the subclass
 * named by ext_cls through reflection, which needs a public no-argument constructor, and then
 * injects the two values. slidingLayout is kept only when non-null, while bundle is always set.
 */
package com.dalravex.assistance.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalravex.smarthome.widget.SlidingLayout;

public class AbstractFragment extends Fragment {
    
    private Bundle          bundle;
    private SlidingLayout   slidingLayout;

    public Bundle getBundle() {
        return bundle;
    }
    
    public SlidingLayout getSlidingLayout() {
        return slidingLayout;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static AbstractFragment createFragment(Bundle bundle, String ext_cls, SlidingLayout slidingLayout)  {
        AbstractFragment retval = null;
        try {
            retval = (AbstractFragment)Class.forName(ext_cls).newInstance();
        } catch (java.lang.InstantiationException e) {
        } catch (IllegalAccessException e) {  
        } catch (ClassNotFoundException e) {   
        }
        if (slidingLayout != null) {
            retval.slidingLayout = slidingLayout;
        }
        retval.bundle = bundle;
        return retval;
    }
    
}
