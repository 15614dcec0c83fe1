/*
 * Declares JNA mappings for replacing a window's procedure and for passing messages on to the
 * procedure it replaced.
 */
package com.calnolio.awt._internal._windows;

import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.User32;

/**
 * The JNA interface for non-jna-platform Win32 API calls we make.
 */
public interface User32Extension extends User32 {
	
	/**
	 * Index that makes SetWindowLongPtr replace the window procedure.
	 */
	int GWLP_WINDOW_PROCEDURE = -4;
	
	BaseTSD.LONG_PTR SetWindowLongPtr(
		HWND hWnd, int nIndex, WindowProc newProc);
	
	BaseTSD.LONG_PTR SetWindowLongPtr(
		HWND hWnd, int nIndex, BaseTSD.LONG_PTR newLong);
	
	LRESULT CallWindowProc(
		BaseTSD.LONG_PTR prevProc, HWND hWnd, int msg,
		WPARAM wParam, LPARAM lParam);
}
