package sharesession;

import java.util.concurrent.Executor;

import reveal.TelegramDialogShowListener;
import shareconfig.ShareConfig;
import sharelog.ShareLogger;
import shareoptions.ShareOptions;

/**
 * A share session: the executor its work runs on, the app instance, its settings and options,
 * and its logger.
 */
public final class ShareSession {
    public final Executor executor;
    public final TelegramDialogShowListener app;
    public final ShareConfig config;
    public final ShareOptions options;
    public final ShareLogger logger;

    /**
     * All parts are kept as given and none is checked for null. The fields are final, so a session
     * never swaps them.
     */
    public ShareSession(Executor executor, TelegramDialogShowListener app, ShareConfig config, ShareOptions options, ShareLogger logger) {
        this.executor = executor;
        this.app = app;
        this.config = config;
        this.options = options;
        this.logger = logger;
    }
}
