/*
 * Binds the profile views (avatar image, nickname text, gender text) to observable values and
 * sends profile edits to the server. The constructor finds the views and creates five
 * ObservableValues, but only nickname, avatar and gender get observers here. Edits go through
 * UserApi with callbacks that carry the UserInfoHolder given to setModel. setModel has to be
 * called before changeAvatar is called with a non-empty uri, because that path reads the holder
 * without a null check.
 */
package com.xb.topnews.views.account.mvvm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.account.UserApi;
import source.AvatarUploadSource;
import avatar.EmptyAvatarUpload;
import app.dispatch5.CallbackDispatcher;
import mapper.ResultMapper;
import media.LocalImageTask;
import response.ResponseMapper;
import reactive.AvatarUploadChain;

import singletons.ExecutorHolder;

import userinfo.ObservableValue;
import userinfo.UserInfoHolder;
import userinfo.UpdateCallback;
import userinfo.NicknameUpdateCallback;
import userinfo.GenderUpdateCallback;
import userinfo.AvatarObserver;
import userinfo.GenderObserver;
import userinfo.TextObserver;

/**
 * <B>说明：</B> - 用户信息视图模型
 */
@Keep
public class UserInfoViewModel {

    /**
     * Set only through setModel. It is handed to the nickname, gender and avatar-upload callbacks
     * and holds the executor that changeAvatar checks.
     */
    private UserInfoHolder mUserInfoModel;

    public final ObservableValue avatar;

    public final ObservableValue nickName;

    public final ObservableValue desc;

    public final ObservableValue birthday;

    public final ObservableValue gender;

    public SimpleDraweeView mTdvAvatar;

    private TextView mTvNickName;

    public TextView mTvGender;

    public UserInfoViewModel(View view) {

        mTdvAvatar  = (SimpleDraweeView) view.findViewById(R.id.avatar_tdv_img);
        mTvNickName = (TextView) view.findViewById(R.id.tv_nickname);
        mTvGender   = (TextView) view.findViewById(R.id.tv_gender);

        avatar = new ObservableValue();
        nickName = new ObservableValue();
        desc = new ObservableValue();
        birthday = new ObservableValue();
        gender = new ObservableValue();
        // Runs after the views are found, because the observers it registers write into them.
        bind();
    }

    private void bind() {
        // 设置昵称
        bindTextView(mTvNickName, nickName, "");
        avatar.addObserver(new AvatarObserver(this));
        // 性别
        gender.addObserver(new GenderObserver(this));
    }

    /**
     * The default is passed to the TextObserver along with the view; the nickname binding uses an
     * empty string.
     */
    private static void bindTextView(final TextView v, ObservableValue value, @NonNull String defaultValue) {
        value.addObserver(new TextObserver(v, defaultValue));
    }

    public void cancelTask() {
        // 当前没有可取消的后台任务
    }

    /**
     * 上传 rawUri 指向的本地图片作为新头像。
     *
     * @param rawUri - 本地图片的地址
     * @return 上传任务；rawUri 为空时返回空任务
     */
    public AvatarUploadChain changeAvatar(final Context context, String rawUri) {
        UserInfoHolder model = mUserInfoModel;
        // An empty or null uri returns the shared empty upload at once, before the holder is read,
        // so this case works even without a model.
        if (TextUtils.isEmpty(rawUri)) {
            return EmptyAvatarUpload.INSTANCE;
        }
        // 确保模型的线程池可用
        ExecutorService executor = model.executor;
        // A missing or shut-down pool is replaced with a new cached pool and stored back on the
        // holder, so later users of the holder get a live executor.
        if (executor == null || executor.isShutdown()) {
            model.executor = Executors.newCachedThreadPool();
        }
        LocalImageTask task = new LocalImageTask(rawUri, 27, context, false);
        // The upload source starts on the shared background executor, and its result passes
        // through three mapping stages in order. Only the middle stage gets the holder.
        return new AvatarUploadSource(task, 0)
                .runOn(ExecutorHolder.BACKGROUND)
                .thenApply(new ResultMapper(14), Integer.MAX_VALUE)
                .thenApply(new CallbackDispatcher(model, 18), Integer.MAX_VALUE)
                .thenApply(new ResponseMapper(14), Integer.MAX_VALUE);
    }

    /**
     * 修改昵称
     *
     * @param value    - 待提交服务器保存的昵称
     * @param callback - 昵称提交的结果回调
     */
    public void changeNickname(final String value, UpdateCallback callback) {
        UserApi.getInstance();
        // The callback keeps the holder, the submitted nickname and the caller's callback
        // together, so the reply can be matched to this value.
        NicknameUpdateCallback updateCallback = new NicknameUpdateCallback(mUserInfoModel, value, callback);
        UserApi.updateUserInfo(value, null, updateCallback);
    }

    /**
     * 修改性别
     *
     * @param value    - 待提交服务器保存的性别值
     * @param callback - 性别提交的结果回调
     */
    public void changeGender(User.Gender value, UpdateCallback callback) {
        UserApi.getInstance();
        // value must not be null. It is turned into its string form for the request, and the
        // nickname slot is left null.
        String genderVal = value.getGenderVal();
        GenderUpdateCallback updateCallback = new GenderUpdateCallback(mUserInfoModel, value, callback);
        UserApi.updateUserInfo(null, genderVal, updateCallback);
    }

    /**
     * Must come before changeAvatar, and before the nickname and gender edits if their callbacks
     * need a holder.
     */
    public void setModel(UserInfoHolder userInfoModel) {
        mUserInfoModel = userInfoModel;
    }

}
