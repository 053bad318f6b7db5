/*
 * Base for the labelled nodes of a binary tree drawn on screen, each holding its left and right
 * children and the Segment lines that join it to them and to its parent.
 */
import java.awt.FontMetrics;

import javax.swing.JLabel;

public abstract class SearchNode extends JLabel 
{
    SearchNode left, right;
    Segment topLink, leftLink, rightLink;
    int    widthT;
    /**
     * Shared by every node, since it is static.
     */
    public static FontMetrics fm;

    abstract boolean isBoolNode();

    abstract String writeString();

    void setLeftNode(SearchNode leftNode)
    {   this.left = leftNode;    }

    void setRightNode(SearchNode rightNode)
    {	this.right = rightNode;   }

    SearchNode leftNode()
    { return left;   }

    SearchNode rightNode()
    { return right;   }

    //Remove connection to left or right children
    void removeLowerConnection(SearchNode node)
    {
        if (left != null  && left.equals(node)){
           left = null; leftLink = null;
        } else if (right != null  && right.equals(node)){
           right = null; rightLink = null;   }
     }

    //Excludes connection to parent node.
    void removeUpperConnection(Segment seg)
    {
        if (topLink != null  &&  topLink.equals(seg))
           topLink = null;
    }

    void resetPointers()
    {
        right     = null;
        left      = null;
        rightLink = null;
        leftLink  = null;
        topLink   = null;
    }

}
