package app.login;

/** The role the statistics dispatcher plays for its event sources (no call goes through it yet). */
public interface LoginPlatform {
}
