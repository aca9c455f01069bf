package seldanex.util;

import java.util.ArrayList;

/**
 * Sort orders of quick commands and their groups: a new item goes after the last one, a dragged
 * item gets an order between its new neighbours.
 */
public class OrderUtil {
	public static final int STEP = 65536;

	/**
	 * An item that keeps a sort order.
	 */
	public interface Ordered {
		int getOrder();

		void setOrder(int order);
	}

	public static int next(int order) {
		return (int) Math.min((long) order + STEP, Integer.MAX_VALUE);
	}

	public static int between(int a, int b) {
		return (int) (((long) a + (long) b) / 2);
	}

	/**
	 * Gives the moved item, already at its new place in list, an order between its neighbours.
	 */
	public static void reorder(seldanex.ui.tabs.TabEvent event, ArrayList<?> list, Ordered moved) {
		int index = list.indexOf(moved);
		int before = index > 0 ? ((Ordered) list.get(index - 1)).getOrder() : Integer.MIN_VALUE / 2;
		int after = index < list.size() - 1 ? ((Ordered) list.get(index + 1)).getOrder() : Integer.MAX_VALUE;
		if (index == list.size() - 1 && index > 0) {
			moved.setOrder(next(before));
		} else {
			moved.setOrder(between(before, after));
		}
	}
}
