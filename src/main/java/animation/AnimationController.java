package animation;

/**
 * 动画控制接口
 */
public interface AnimationController {
    /**
     * 添加动画状态监听器
     */
    void addAnimatorListener(AnimationListener listener);

    /**
     * 取消动画
     */
    void cancelAnimation();

    /**
     * 是否有动画正在执行
     */
    boolean isAnimationStarted();

    /**
     * 开始动画
     *
     * @param duration 动画时长
     */
    void startAnimation(long duration);
}
