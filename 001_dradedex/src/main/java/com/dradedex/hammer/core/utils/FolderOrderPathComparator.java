package com.dradedex.hammer.core.utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts paths by the first configured folder that only one of them contains, and puts rollback
 * files after other files. Otherwise it keeps the original list order.
 */
public class FolderOrderPathComparator implements Comparator<String> {
  private List<String> folderOrder;
  private List<String> paths;

  public FolderOrderPathComparator(List<String> folderOrder, List<String> paths) {
    this.folderOrder = folderOrder;
    // The paths are copied, so later changes to the caller's list do not change the ordering.
    this.paths = new ArrayList<>(paths);
  }

  @Override
  public int compare(String o1, String o2) {
    return comparePathsUsingFolderOrder(o1, o2, this.folderOrder, this.paths);
  }

  /**
   * A set of paths are sorted according to the folderOrder list
   * If they are not in any category in folderOrder, they are sorted
   * in a way to preserve the order of originalList.
   * @param originalList - the paths in their initial order
   */
  public static int comparePathsUsingFolderOrder(
          String path1,
          String path2,
          List<String> folderOrder,
          List<String> originalList
    ) {
    // Earlier folders take precedence. If both paths contain a folder, or neither does, the next
    // folder decides.
    for (String folder : folderOrder){

      boolean path1HasFolder = DradedexFileUtils.containsDirNameInPathIgnoreCase(path1, folder);
      boolean path2HasFolder = DradedexFileUtils.containsDirNameInPathIgnoreCase(path2, folder);

      if (path1HasFolder != path2HasFolder) {
        if (path1HasFolder) {
          // a file in an earlier folder should be first
          return -1;
        }
        else {
          // a file in a later folder should be last
          return 1;
        }
      }
    }

    boolean file1IsRollback = WorkflowUtils.isRollbackFile(path1);
    boolean file2IsRollback = WorkflowUtils.isRollbackFile(path2);

    // Rollback files sort after non-rollback files.
    if (file1IsRollback && !file2IsRollback) return 1;
    if (!file1IsRollback && file2IsRollback) return -1;

    // A path missing from originalList gets -1 and sorts before every listed path.
    Integer file1Order = originalList.indexOf(path1);
    Integer file2Order = originalList.indexOf(path2);
    return file1Order.compareTo(file2Order);
  }
}
