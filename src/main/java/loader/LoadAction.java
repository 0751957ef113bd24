package loader;

import com.calvedor.app.AppInstalledChecker;
import com.calvedor.app.CheckAppInstalledTask;

import app.ads.core.ChannelStorage;
import observable.RedirectResult;
import reactive.PlayerPosition;
import reactive.ResolveCallback;

/**
 * The source of a stream that loads stored state; the kind says which. Kind 3: the install checks
 * that the AppInstalledChecker (the target) saved, emitted as one array (empty when none).
 */
public final class LoadAction implements PlayerPosition {
    public final Object target;
    public final int kind;

    public LoadAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void subscribe(ResolveCallback emitter) {
        // The target is read as an AppInstalledChecker, whatever the kind.
        AppInstalledChecker checker = (AppInstalledChecker) target;
        Object stored = ChannelStorage.read(checker.context, CheckAppInstalledTask[].class,
                "object.check_app_installed_tasks");
        RedirectResult result = (RedirectResult) emitter;
        // Nothing stored still emits one empty array, so subscribers always get exactly one item.
        result.onNext(stored != null ? stored : new CheckAppInstalledTask[0]);
        result.onComplete();
    }
}
