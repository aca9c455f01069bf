/*
 * Builds a blurred copy of the configured background image, caches it as a png named from the
 * image path, byte size and blur level, and hands both the original and the blurred image to the
 * terminal widget. prepare, also reached through warmUp, resolves the cache path and runs
 * createBlurImage only when that file is missing. It then reads both images, sets the widget's
 * static image cache and repaints every registered window. Names starting with "bg" are read as
 * bundled resources under /resources/images/, and any other name as a file path.
 */
package seldanex.ui.settings.theme;

import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.Console;
import seldanex.AppDirs;

public class BlurredBackground {

	/**
	 * One dialog is shared by every blur; it is modal, so its show and hide calls are posted to
	 * the event thread while the blur itself runs on the caller's thread.
	 */
	static WaitDialog loadingDialog = new WaitDialog();

	/**
	 * The cache name joins the path, byte size and blur level, so a changed file of the same name or
	 * another level gets a fresh blur; only the first 8 characters of the key are kept.
	 */
	static String blurFileName(String imgPath, int size) {
		String key = AppUtil.keyOf(imgPath + "-" + size + "-" + App.getInstance().getConfig().getBgImgBlurLevel()).substring(0, 8);
		String blurPath = AppDirs.blurImageCacheDir + key;
		return blurPath;
	}

	// Blurs the image and writes it as png to the cache file, showing the loading dialog meanwhile
	public static void createBlurImage(String imgPath, int blurLevel) {
		BufferedImage img = null;
		// The size is read from the source bytes before decoding, so the cache name matches the
		// one blurImagePath derives for the same image.
		int size = fileSize(imgPath);

		if (imgPath.startsWith("bg")) {
			try {
				img = ImageIO.read(AppUtil.openResource("/resources/images/" + imgPath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			File file = new File(imgPath);
			try {
				img = ImageIO.read(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (img != null) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					loadingDialog.showDialog();
				}
			});
			// The radius scales with image width: level 3 on a 1920-pixel-wide image gives 3 *
			// 1920 * 0.0033333334, about 19.2.
			BufferedImage result = AppUtil.blur(img, blurLevel * img.getWidth() * 0.0033333334F);
			String blurPath = blurFileName(imgPath, size);
			File outputfile = new File(blurPath);
			// Writing to a .tmp file and renaming it afterwards means the cache path that prepare
			// tests for existence only appears once the png is fully written.
			File outputfile_temp = new File(blurPath + ".tmp");

			try {
				ImageIO.write(result, "png", outputfile_temp);

			} catch (IOException e) {
				e.printStackTrace();
			}

			outputfile_temp.renameTo(outputfile);
			result.getGraphics().dispose();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					loadingDialog.hideDialog();
				}
			});
		}
	}

	public static void warmUp() {
		prepare();
	}

	/**
	 * A missing file gives 0, as File.length does, and a resource that fails to load also leaves
	 * 0, so a cache key can still be formed.
	 */
	static int fileSize(String imgPath) {
		int size = 0;
		if (imgPath.startsWith("bg")) {
			try {
				size = AppUtil.readResourceBytes("/resources/images/" + imgPath).length;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			File file = new File(imgPath);
			size = (int) file.length();
		}
		return size;
	}

	/**
	 * Uses the same fileSize and blurFileName steps as createBlurImage, so both resolve to the
	 * same cache file for one configuration.
	 */
	public static String blurImagePath() {
		App.getInstance().getConfig().getBgImgName();
		BufferedImage ii = null;
		BufferedImage bii = null;
		String path = App.getInstance().getConfig().getBgImgName();
		int size = fileSize(path);
		String blurPath = blurFileName(path, size);
		return blurPath;
	}

	public static void prepare() {
		String imgPath = App.getInstance().getConfig().getBgImgName();
		BufferedImage ii = null;
		BufferedImage bii = null;
		String blurPath = blurImagePath();

		File file = new File(blurPath);

		if (!file.exists()) {
			int level = App.getInstance().getConfig().getBgImgBlurLevel();
			createBlurImage(imgPath, level);
		}

		try {
			Console.print("ttttttttt 111 " + file.getAbsolutePath() + " " + file.exists());
			bii = ImageIO.read(file);
			Console.print("ttttttttt 222 " + file.getAbsolutePath() + " " + file.exists());
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (imgPath.startsWith("bg")) {
			try {
				ii = ImageIO.read(BlurredBackground.class.getResource("/resources/images/" + imgPath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				ii = ImageIO.read(new File(imgPath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Either image may be null here when its read above failed.
		JediTermWidget.setImageCacheStatic(ii, bii);
		App.getInstance().getWindowRegistry().repaintAll();
	}
}
