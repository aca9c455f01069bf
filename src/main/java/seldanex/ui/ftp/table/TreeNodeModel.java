/*
 * Tree model over TreeNode objects that counts a parent's children by asking the node itself.
 */
package seldanex.ui.ftp.table;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

//自定义树模型
public class TreeNodeModel extends DefaultTreeModel {
    private static final long serialVersionUID = 9028077044367379458L;

    public TreeNodeModel(TreeNode root) {
        super(root);        //调用父类的构造方法
    }

    /**
     * The parent must be a TreeNode, or the cast fails.
     */
    public int getChildCount(Object parent) {   //获取子节点数量
        return ((TreeNode) parent).getChildCount();
    }
}
