package app.http;

/**
 * A step of the offer wall's flow that runs once, directly or posted to the main thread
 * (Fyber.MAIN_HANDLER): run() does its execute().
 */
public abstract class DialogShowListener implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
