package app.init;

import android.app.Application;

import com.zalderio.android.rxhttp.RxHttpManager;

import http.callback.ParamTransform;
import t.b0.l.o_2;

/**
 * Request parameter transform that hands each RequestParam to RxHttpManager together with the
 * application and returns the same object.
 */
public final class InitFunction implements ParamTransform
{
    public final  Application application;
    
    public InitFunction(Application application)
    {
        this.application = application;
    }
    
    @Override
    public final Object apply(Object obj) throws Exception
    {
        Application application = this.application;
        // Throws ClassCastException if the object passed in is not a RequestParam.
        o_2 param = (o_2) obj;
        RxHttpManager.signRequest(application, param);
        return param;
    }
}
