/*
 * Named runtime switches, each starting from a default given in its constant. The flags form
 * global mutable state: setEnabled changes a flag for every reader of the enum. applyFlags first
 * turns off each flag in the disabled array and then turns on each flag in the enabled array. A
 * flag listed in both arrays therefore ends up enabled. A null array is skipped.
 */
package app.core;

public enum FeatureFlag {
	empty(false, ErrorSource.liujianghui),
	/**
	 * 日志打印开关
	 */
	log(true,ErrorSource.beibei),
	/**
	 * 渲染层 添加文字提示
	 */
	render_show_status(true,ErrorSource.beibei),
	/**
	 * 调用引擎方法采用快速方式
	 */
	engine_fast(false,ErrorSource.beibei),
	/**
	 * 引擎库采用小包
	 */
	so_min(false,ErrorSource.beibei),
	/**
	 * 引擎声音开关
	 */
	engine_sound(true,ErrorSource.beibei),
	/**
	 * 是否从sdcard读取壁纸
	 */
	read_sdcard(true,ErrorSource.beibei),
	/**
	 * 是否使用TextureView
	 */
	use_texture_view(false,ErrorSource.beibei),
	engine_jump_unlock(false,ErrorSource.yanlei),
	engine_min(false,ErrorSource.yanlei),
	magazine_unlock_prop(true,ErrorSource.yanlei);


	private boolean enabled;

	/**
	 * Only the default state is stored; the second argument is not kept.
	 */
	FeatureFlag(boolean enabled,ErrorSource owner) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Disabling runs before enabling, so if a flag is in both arrays, enabled wins.
	 */
	public static void applyFlags(FeatureFlag[] enabled,FeatureFlag[] disabled) {
		if(disabled!=null) {
			for (int i = 0; i < disabled.length; i++)
				disabled[i].setEnabled(false);
		}
		if (enabled != null) {
			for (int i = 0; i < enabled.length; i++)
				enabled[i].setEnabled(true);
		}
	}
}
