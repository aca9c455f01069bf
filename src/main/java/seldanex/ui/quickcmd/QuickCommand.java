package seldanex.ui.quickcmd;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import seldanex.ui.history.param.ParamHistory;
import seldanex.util.OrderUtil;

/**
 * One quick command of a group: a name, the command text with up to PARAM_COUNT "[p#N name]"
 * parameters, and whether a CR is appended when it is sent.
 */
public class QuickCommand implements OrderUtil.Ordered {
	public static final int PARAM_COUNT = 5;
	static final Pattern PARAM = Pattern.compile("\\[p#([1-" + PARAM_COUNT + "])(?: ([^\\]]*))?\\]");

	String id = UUID.randomUUID().toString().replace("-", "");
	String name;
	String command;
	boolean appendCr = true;
	String groupId;
	int order;
	long createTime;
	long updateTime;
	long renameTime;
	long moveTime;
	HashMap<String, ParamHistory> paramHistory = new HashMap<>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The id under which the config finds the command.
	 */
	@JSONField(serialize = false)
	public String getKey() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * The command text with each "[p#N name]" replaced by line N of values (empty when missing).
	 */
	public String getCommand(String values) {
		String[] list = values.split("\n", -1);
		Matcher m = PARAM.matcher(command);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int n = Integer.parseInt(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(n <= list.length ? list[n - 1] : ""));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * The parameters of the command text: number to name, the first name of a number winning.
	 */
	public TreeMap<Integer, String> parseParams() {
		TreeMap<Integer, String> params = new TreeMap<>();
		if (command != null) {
			Matcher m = PARAM.matcher(command);
			while (m.find()) {
				params.putIfAbsent(Integer.parseInt(m.group(1)), m.group(2) == null ? "" : m.group(2));
			}
		}
		return params;
	}

	public boolean isAppendCr() {
		return appendCr;
	}

	public void setAppendCr(boolean appendCr) {
		this.appendCr = appendCr;
	}

	/**
	 * Whether the terminal appends a CR to the sent text.
	 */
	@JSONField(serialize = false)
	public boolean getSendMode() {
		return appendCr;
	}

	public void setGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getRenameTime() {
		return renameTime;
	}

	public void setRenameTime(long renameTime) {
		this.renameTime = renameTime;
	}

	public long getMoveTime() {
		return moveTime;
	}

	public void setMoveTime(long moveTime) {
		this.moveTime = moveTime;
	}

	/**
	 * The history of parameter id ("#1" ... "#5"), made on first use.
	 */
	public ParamHistory getHistory(String id) {
		return paramHistory.computeIfAbsent(id, k -> new ParamHistory());
	}
}
