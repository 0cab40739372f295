// Stand-in for the GL wallpaper library's EGL context factory; it makes no context.
package com.mirage.livewallpaper.glLibrary;

public class ContextFactory {

	public ContextFactory(int glesVersion) {
	}
}
