/*
 * Extends a selection in date-grouped picture lists so that every item from the first selected one
 * to the last selected one becomes selected, and tells whether any group holds more than 150
 * items. The two interval methods run the same steps on different group types: find the first and
 * last selected positions as group and child indexes, reject bad ranges, then set sel on the
 * covered children and recompute each touched group's selAll flag. They only set selections, never
 * clear them, and change the lists in place.
 */
package app.media.util;

import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.util.List;

import app.location.ExpandablePosition;
import app.melvebex.bean.PicDateGroup;
import app.melvebex.bean.MelveBexPicItem;
import app.util.ListPositionUtils;
import picture.album.PicDayGroup;

public class PicSelectionHelper {

    /**
     * 区间点击
     * <p>
     * 注意：选中的是一个区间。
     * 把第一个选中项到最后一个选中项之间的所有内容都选中
     *
     * @param picsVos
     * @return
     */
    public static boolean intervalSelLocalPicsVoList(List<PicDayGroup> picsVos) {
        // Returns false with nothing changed on null or empty input, on missing or negative
        // positions, on a first position after the last, and when first and last are the same
        // item, so true means the range was filled.
        if (picsVos == null || picsVos.isEmpty()) {
            return false;
        }

        // Each position is a group index plus a child index within that group's LocalPicVo list,
        // both found by ListPositionUtils.
        ExpandablePosition firstPosi = ListPositionUtils.findFirstSelectedItemPosi(picsVos);
        ExpandablePosition lastPosi = ListPositionUtils.findLastSelectedItemPosi(picsVos);

        if (firstPosi == null || lastPosi == null) {
            return false;
        }

        int firstGrpPosi = firstPosi.getGrpPosi();
        int firstChildPosi = firstPosi.getChildPosi();

        if (firstGrpPosi < 0 || firstChildPosi < 0) {
            return false;
        }

        int lastGrpPosi = lastPosi.getGrpPosi();
        int lastChildPosi = lastPosi.getChildPosi();

        if (lastGrpPosi < 0 || lastChildPosi < 0) {
            return false;
        }

        if (firstGrpPosi > lastGrpPosi) {
            return false;
        }

        // Within one group the first child must come strictly before the last: a single selected
        // item at (2, 3) is both ends, so the method returns false.
        if (firstGrpPosi == lastGrpPosi && firstChildPosi >= lastChildPosi) {
            return false;
        }

        // Every group is visited, but only the first group, the last group and the groups between
        // them change; groups before the first or after the last keep their state.
        for (int i = 0; i < picsVos.size(); i++) {
            if (i == firstGrpPosi) {
                if (i == lastGrpPosi) {
                    // Both ends fall in one group, so children firstChildPosi to lastChildPosi
                    // inclusive are selected: first (1, 2) and last (1, 5) select children 2, 3, 4
                    // and 5 of group 1.
                    List<LocalPicVo> localPicVos = picsVos.get(i).getLocalPicVos();
                    // A null or empty child list is skipped, and its selAll is left unchanged.
                    if (localPicVos == null || localPicVos.isEmpty()) {
                        continue;
                    }

                    for (int j = 0; j < localPicVos.size(); j++) {
                        if (j >= firstChildPosi && j <= lastChildPosi) {
                            localPicVos.get(j).setSel(true);
                        }
                    }

                    // 是否全部都选中
                    int selCount = 0;
                    // selAll is recounted rather than set, because the group may still have
                    // unselected children outside the range; it becomes true only if every child
                    // is selected, counting ones selected before this call.
                    for (LocalPicVo vo : localPicVos) {
                        if (vo.isSel()) {
                            selCount++;
                        }
                    }

                    if (selCount == localPicVos.size()) {
                        picsVos.get(i).setSelAll(true);
                    } else {
                        picsVos.get(i).setSelAll(false);
                    }

                } else {
                    // The range starts here and runs on into later groups, so children from
                    // firstChildPosi to the end of this group are selected.
                    List<LocalPicVo> localPicVos = picsVos.get(i).getLocalPicVos();
                    if (localPicVos == null || localPicVos.isEmpty()) {
                        continue;
                    }

                    for (int j = 0; j < localPicVos.size(); j++) {
                        if (j >= firstChildPosi) {
                            localPicVos.get(j).setSel(true);
                        }
                    }

                    // 是否全部都选中
                    int selCount = 0;
                    for (LocalPicVo vo : localPicVos) {
                        if (vo.isSel()) {
                            selCount++;
                        }
                    }

                    if (selCount == localPicVos.size()) {
                        picsVos.get(i).setSelAll(true);
                    } else {
                        picsVos.get(i).setSelAll(false);
                    }
                }
            } else if (i > firstGrpPosi && i < lastGrpPosi) {
                // Groups strictly between the ends are covered whole, so selAll can be set without
                // counting.
                List<LocalPicVo> localPicVos = picsVos.get(i).getLocalPicVos();
                if (localPicVos == null || localPicVos.isEmpty()) {
                    continue;
                }

                for (LocalPicVo vo : localPicVos) {
                    vo.setSel(true);
                }

                picsVos.get(i).setSelAll(true);
            } else if (i == lastGrpPosi) {
                // Last group of a multi-group range: children 0 to lastChildPosi. With group sizes
                // 5, 4 and 6, first (0, 3) and last (2, 1) select children 3 and 4 of group 0, all
                // of group 1, and children 0 and 1 of group 2.
                List<LocalPicVo> localPicVos = picsVos.get(i).getLocalPicVos();
                if (localPicVos == null || localPicVos.isEmpty()) {
                    continue;
                }

                for (int j = 0; j < localPicVos.size(); j++) {
                    if (j <= lastChildPosi) {
                        localPicVos.get(j).setSel(true);
                    }
                }

                // 是否全部都选中
                int selCount = 0;
                for (LocalPicVo vo : localPicVos) {
                    if (vo.isSel()) {
                        selCount++;
                    }
                }

                if (selCount == localPicVos.size()) {
                    picsVos.get(i).setSelAll(true);
                } else {
                    picsVos.get(i).setSelAll(false);
                }
            }
        }

        // Reached once the validity checks pass, even if skipped empty groups meant nothing new
        // was selected.
        return true;
    }

    /**
     * 区间点击
     * <p>
     * 注意：选中的是一个区间。
     * 把第一个选中项到最后一个选中项之间的所有内容都选中
     *
     * @param picsVos
     * @return
     */
    public static boolean intervalSelPrivatePicsVoList(List<PicDateGroup> picsVos) {
        // Same range fill as intervalSelLocalPicsVoList, applied to PicDateGroup and its
        // MelveBexPicItem list, with the same false cases.
        if (picsVos == null || picsVos.isEmpty()) {
            return false;
        }

        // Positions come from the MelveBexPicItem variants of the finders, so the indexes refer to
        // each PicDateGroup's getMelveBexPicVos list.
        ExpandablePosition firstPosi = ListPositionUtils.findFirstSelectedItemPosiFromMelveBexPicsVoList(picsVos);
        ExpandablePosition lastPosi = ListPositionUtils.findLastSelectedItemPosiFromMelveBexPicsVoList(picsVos);

        if (firstPosi == null || lastPosi == null) {
            return false;
        }

        int firstGrpPosi = firstPosi.getGrpPosi();
        int firstChildPosi = firstPosi.getChildPosi();

        if (firstGrpPosi < 0 || firstChildPosi < 0) {
            return false;
        }

        int lastGrpPosi = lastPosi.getGrpPosi();
        int lastChildPosi = lastPosi.getChildPosi();

        if (lastGrpPosi < 0 || lastChildPosi < 0) {
            return false;
        }

        if (firstGrpPosi > lastGrpPosi) {
            return false;
        }

        if (firstGrpPosi == lastGrpPosi && firstChildPosi >= lastChildPosi) {
            return false;
        }

        // Same three branches as the local method: the first group, the groups in between and the
        // last group.
        for (int i = 0; i < picsVos.size(); i++) {
            if (i == firstGrpPosi) {
                if (i == lastGrpPosi) {
                    List<MelveBexPicItem> localPicVos = picsVos.get(i).getMelveBexPicVos();
                    if (localPicVos == null || localPicVos.isEmpty()) {
                        continue;
                    }

                    for (int j = 0; j < localPicVos.size(); j++) {
                        if (j >= firstChildPosi && j <= lastChildPosi) {
                            localPicVos.get(j).setSel(true);
                        }
                    }

                    // 是否全部都选中
                    int selCount = 0;
                    for (MelveBexPicItem vo : localPicVos) {
                        if (vo.isSel()) {
                            selCount++;
                        }
                    }

                    if (selCount == localPicVos.size()) {
                        picsVos.get(i).setSelAll(true);
                    } else {
                        picsVos.get(i).setSelAll(false);
                    }

                } else {
                    List<MelveBexPicItem> localPicVos = picsVos.get(i).getMelveBexPicVos();
                    if (localPicVos == null || localPicVos.isEmpty()) {
                        continue;
                    }

                    for (int j = 0; j < localPicVos.size(); j++) {
                        if (j >= firstChildPosi) {
                            localPicVos.get(j).setSel(true);
                        }
                    }

                    // 是否全部都选中
                    int selCount = 0;
                    for (MelveBexPicItem vo : localPicVos) {
                        if (vo.isSel()) {
                            selCount++;
                        }
                    }

                    if (selCount == localPicVos.size()) {
                        picsVos.get(i).setSelAll(true);
                    } else {
                        picsVos.get(i).setSelAll(false);
                    }
                }
            } else if (i > firstGrpPosi && i < lastGrpPosi) {
                List<MelveBexPicItem> localPicVos = picsVos.get(i).getMelveBexPicVos();
                if (localPicVos == null || localPicVos.isEmpty()) {
                    continue;
                }

                for (MelveBexPicItem vo : localPicVos) {
                    vo.setSel(true);
                }

                picsVos.get(i).setSelAll(true);
            } else if (i == lastGrpPosi) {
                List<MelveBexPicItem> localPicVos = picsVos.get(i).getMelveBexPicVos();
                if (localPicVos == null || localPicVos.isEmpty()) {
                    continue;
                }

                for (int j = 0; j < localPicVos.size(); j++) {
                    if (j <= lastChildPosi) {
                        localPicVos.get(j).setSel(true);
                    }
                }

                // 是否全部都选中
                int selCount = 0;
                for (MelveBexPicItem vo : localPicVos) {
                    if (vo.isSel()) {
                        selCount++;
                    }
                }

                if (selCount == localPicVos.size()) {
                    picsVos.get(i).setSelAll(true);
                } else {
                    picsVos.get(i).setSelAll(false);
                }
            }
        }

        return true;
    }

    /**
     * 是否有超过150个的项目
     *
     * @return
     */
    public static boolean isContainOver150Items(List<PicDayGroup> localAllPicsVos) {
        if (localAllPicsVos == null || localAllPicsVos.isEmpty()) {
            return false;
        }

        for (PicDayGroup mediaDateVo : localAllPicsVos) {
            // Groups with a null child list are skipped.
            if (mediaDateVo.getLocalPicVos() == null) {
                continue;
            }

            // The test is per group and strictly greater: a group of 151 gives true, one of 150
            // does not, and two groups of 100 give false.
            if (mediaDateVo.getLocalPicVos().size() > 150) {
                return true;
            }
        }

        return false;
    }
}
