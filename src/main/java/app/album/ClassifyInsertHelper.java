/*
 * Finds where a category name should go in a caller-supplied list so that the fixed STANDARD_ORDER
 * is kept. getInstance binds the list to one shared instance, and smartFindClassifyItemInsertIndex
 * compares positions in STANDARD_ORDER.
 */
package app.album;

import java.util.Arrays;
import java.util.List;

// 分类项插入辅助类
public class ClassifyInsertHelper {

    // 标准分类顺序
    private static final List<String> STANDARD_ORDER =
            Arrays.asList("最近", "视频", "截屏", "足迹", "动图", "收藏");

    private static ClassifyInsertHelper instance = new ClassifyInsertHelper();
    private List<String> existingList;

    private ClassifyInsertHelper() {}

    public static ClassifyInsertHelper getInstance(List<String> list) {
        // Each call replaces the list on the one shared instance, so later searches use the list
        // bound most recently.
        instance.existingList = list;
        return instance;
    }

    /**
     * 根据标准顺序智能查找插入位置
     * @param targetClassify 要插入的分类（如"截屏"）
     * @return 插入位置索引（一定有结果，不会返回-1）
     */
    public int smartFindClassifyItemInsertIndex(String targetClassify) {
        // 查找目标在标准顺序中的位置
        int targetOrderIndex = STANDARD_ORDER.indexOf(targetClassify);
        if (targetOrderIndex == -1) {
            // 目标不在标准列表中，默认插到现有列表末尾
            return existingList.size();
        }

        // 遍历现有列表，找到“第一个在标准顺序中排在目标后面的分类”
        for (int i = 0; i < existingList.size(); i++) {
            String existingItem = existingList.get(i);
            // Names outside STANDARD_ORDER give -1, which is never greater than the target's
            // position, so they are skipped. Example: list [最近, 截屏], target 视频 (1): 最近 gives 0, 截屏
            // gives 2 > 1, so 1 is returned.
            int existingOrderIndex = STANDARD_ORDER.indexOf(existingItem);

            // 如果现有分类在标准顺序中排在目标后面，插到目标前面（即i位置）
            if (existingOrderIndex > targetOrderIndex) {
                return i;
            }
        }

        // 如果遍历完都没找到，说明现有列表的分类都排在目标前面，插到末尾
        return existingList.size();
    }
}
