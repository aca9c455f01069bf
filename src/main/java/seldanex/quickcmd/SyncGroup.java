package seldanex.quickcmd;

import java.util.UUID;

import seldanex.util.OrderUtil;

/**
 * A named group that takes part in sync, known by its id, kept in its sort order.
 */
public abstract class SyncGroup implements OrderUtil.Ordered {
	String id = UUID.randomUUID().toString().replace("-", "");
	String name;
	int order;
	long updatedAt;

	public abstract SyncGroup createGroup();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}
}
