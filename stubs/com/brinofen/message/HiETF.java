package com.brinofen.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's HiETF: a named node of the message tree with a value and ordered
 * children.
 */
public class HiETF {

	private final String name;
	private String value;
	private final HiETF parent;
	private final List<HiETF> children = new ArrayList<HiETF>();

	HiETF(String name, HiETF parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public HiETF getChildNode(String childName) {
		for (HiETF child : children) {
			if (child.name.equals(childName))
				return child;
		}
		return null;
	}

	/** Appends a new empty child. */
	public HiETF addNode(String childName) {
		HiETF child = new HiETF(childName, this);
		children.add(child);
		return child;
	}

	public String getChildValue(String childName) {
		HiETF child = getChildNode(childName);
		return child == null ? null : child.value;
	}

	/** Replaces the value of the child, or appends the child. */
	public void setChildValue(String childName, String childValue) {
		HiETF child = getChildNode(childName);
		if (child == null)
			child = addNode(childName);
		child.value = childValue;
	}

	/** A dotted path such as GWA.AC_DT; a plain name is a child. */
	public String getGrandChildValue(String path) {
		HiETF node = this;
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length - 1 && node != null; i++)
			node = node.getChildNode(names[i]);
		return node == null ? null : node.getChildValue(names[names.length - 1]);
	}

	/** Sets a dotted path, adding the areas on it. */
	public void setGrandChildValue(String path, String pathValue) {
		HiETF node = this;
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length - 1; i++) {
			HiETF child = node.getChildNode(names[i]);
			node = child == null ? node.addNode(names[i]) : child;
		}
		node.setChildValue(names[names.length - 1], pathValue);
	}

	public HiETF getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	/** The next sibling, null after the last. */
	public HiETF getNext() {
		if (parent == null)
			return null;
		int next = parent.children.indexOf(this) + 1;
		return next < parent.children.size() ? parent.children.get(next) : null;
	}

	/** The node and all below it as <NAME>value</NAME>, children nested. */
	public String getXmlString() {
		StringBuilder xml = new StringBuilder("<").append(name).append(">");
		if (value != null)
			xml.append(value);
		for (HiETF child : children)
			xml.append(child.getXmlString());
		return xml.append("</").append(name).append(">").toString();
	}
}
