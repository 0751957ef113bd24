/*
 * Mutable pair of a user-info view model and an executor; the update callbacks read viewModel.
 */
package userinfo;

import com.xb.topnews.views.account.mvvm.UserInfoViewModel;

import java.util.concurrent.ExecutorService;

public final class UserInfoHolder {
    public UserInfoViewModel viewModel;
    public ExecutorService executor;
}
