/*
 * Describes one node of a tree: its id, name, image, link and page texts, with child nodes of the
 * same type in Trees, so the tree can be walked by recursing into getTrees. Nothing here keeps
 * IsLeafNode consistent with whether Trees is empty or null.
 */
package com.zalnotec.selection.bean;

import java.util.List;

public class Product {

    private int NodeID;
    private boolean IsLeafNode;
    /**
     * Held as Object, like PageKeys and PageDesc, so any value can be stored; callers must check
     * its real type before use.
     */
    private Object PageTitle;
    private Object PageKeys;
    private Object PageDesc;
    private String Image;
    private String NodeName;
    private String LinkUrl;
    /**
     * Null until set, also for leaf nodes, so recursion must check for null before looping.
     */
    private List<Product> Trees;

    public int getNodeID() {
        return NodeID;
    }

    public void setNodeID(int NodeID) {
        this.NodeID = NodeID;
    }

    public boolean isIsLeafNode() {
        return IsLeafNode;
    }

    public void setIsLeafNode(boolean IsLeafNode) {
        this.IsLeafNode = IsLeafNode;
    }

    public Object getPageTitle() {
        return PageTitle;
    }

    public void setPageTitle(Object PageTitle) {
        this.PageTitle = PageTitle;
    }

    public Object getPageKeys() {
        return PageKeys;
    }

    public void setPageKeys(Object PageKeys) {
        this.PageKeys = PageKeys;
    }

    public Object getPageDesc() {
        return PageDesc;
    }

    public void setPageDesc(Object PageDesc) {
        this.PageDesc = PageDesc;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String NodeName) {
        this.NodeName = NodeName;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public List<Product> getTrees() {
        return Trees;
    }

    public void setTrees(List<Product> Trees) {
        this.Trees = Trees;
    }
}
