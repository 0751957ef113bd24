package app.reward2;

/**
 * 处理栏目切换消息的接口
 * 
 */
public interface OnChannelChangeListener {

}
