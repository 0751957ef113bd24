/*
 * Future-completion listener shared by three kinds of owner. The type field picks the target's
 * class and the static method that receives the flag, the cast result and the error.
 */
package fyberlisteners;

import com.fyber.fairbid.ads.banner.internal.BannerView;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.common.lifecycle.DisplayResult;
import com.fyber.fairbid.mediation.MediationManager;
import com.fyber.fairbid.mediation.abstr.NetworkAdapter;

import java.util.List;

public final class ResultDispatchListener implements SettableFuture.Listener {
    public final boolean flag;
    public final Object target;
    public final int type;

    public ResultDispatchListener(int type, Object target, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void onComplete(Object result, Throwable error) {
        DisplayResult displayResult;
        switch (this.type) {
            // Type 0 expects a BannerView target and a DisplayResult; type 1 expects a
            // MediationManager target and a List.
            case 0:
                displayResult = (DisplayResult) result;
                BannerView.ԭ((BannerView) this.target, this.flag, displayResult, error);
                break;
            case 1:
                List list = (List) result;
                MediationManager.a((MediationManager) this.target, this.flag, list, error);
                break;
            // Every other type, such as 2, treats the target as a NetworkAdapter and the result as
            // a Boolean. A target of another class makes the cast throw ClassCastException.
            default:
                Boolean value = (Boolean) result;
                NetworkAdapter.Ԩ((NetworkAdapter) this.target, this.flag, value, error);
                break;
        }

    }
}
