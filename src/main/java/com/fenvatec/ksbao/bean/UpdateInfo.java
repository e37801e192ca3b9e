/*
 * Serializable list of UpdateAction steps. The list starts empty and getActions returns it live,
 * so callers add steps through it.
 */
package com.fenvatec.ksbao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次更新包含的操作
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<UpdateAction> actions = new ArrayList<UpdateAction>();

	public List<UpdateAction> getActions() {
		return actions;
	}
}
