/*
 * Serializable BaseBean subclass with no members of its own.
 */
package com.welvidor.app.common.data.bean;

import com.welvidor.app.assembly.data.bean.BaseBean;

import java.io.Serializable;

public class OpusArticleEditBean extends BaseBean implements Serializable {
}
