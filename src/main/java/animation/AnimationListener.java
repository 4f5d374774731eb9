package animation;

/**
 * 动画状态监听接口
 */
public interface AnimationListener {
    /**
     * 动画结束
     */
    void onAnimationFinished();
    
    /**
     * 动画开始
     */
    void onAnimationStarted();
    
    /**
     * 动画更新中
     *
     * @param progress 进度
     */
    void onAnimationUpdated(float progress);
}
