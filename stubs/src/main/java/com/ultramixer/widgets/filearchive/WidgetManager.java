package com.ultramixer.widgets.filearchive;

import com.ultramixer.widgets.dualsoundplayer.soundplayer.playlist.PlayListFile;

import java.util.ArrayList;

/**
 * Stand-in for the host application's widgets: only the wish list, which lives in memory and
 * starts empty.
 */
public class WidgetManager {

	private static WidgetManager instance;

	private final WishListWidget wishListWidget = new WishListWidget();

	public static WidgetManager getInstance() {
		if (instance == null) {
			instance = new WidgetManager();
		}
		return instance;
	}

	public WishListWidget getWishListWidget() {
		return wishListWidget;
	}

	public static class WishListWidget {

		private final WishListPanel wishListPanel = new WishListPanel();

		public WishListPanel getWishListPanel() {
			return wishListPanel;
		}

	}

	/**
	 * The wish list and its table show one and the same list of files.
	 */
	public static class WishListPanel {

		private final WishList wishList = new WishList();

		public WishList getWishList() {
			return wishList;
		}

		public WishList getWishListTable() {
			return wishList;
		}

	}

	public static class WishList {

		private final ArrayList<PlayListFile> files = new ArrayList<>();

		public ArrayList<PlayListFile> getAllFiles() {
			return files;
		}

		public void addFileLast(PlayListFile file) {
			files.add(file);
		}

	}

}
