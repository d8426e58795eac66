/*
 * Signs each outgoing RequestParam in place through RxHttpManager.signRequest, using the stored
 * Application, and returns the same object so later transforms receive the signed parameters.
 */
package app.init;

import android.app.Application;

import com.zalderio.android.rxhttp.RxHttpManager;

import http.callback.ParamTransform;
import http.param.RequestParam;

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
        RequestParam param = (RequestParam) obj;
        RxHttpManager.signRequest(application, param);
        return param;
    }
}
