package app.widget;

/**
 * 资讯卡片上的一些操作的回调接口
 */
public interface ActionListener extends app.comment.ActionCallback {

}
