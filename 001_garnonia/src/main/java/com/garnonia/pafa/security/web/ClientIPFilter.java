/*
 * Admits or rejects each request by its remote address. It first looks in a timed cache of earlier
 * verdicts per address. On a miss it matches the address against blacklist rules, then whitelist
 * rules, read from a classpath properties file. The rules are loaded once on the first miss; after
 * that a background thread rereads the file every minute and replaces the static lists. Rules
 * containing "/" are tested as subnets and other rules as regular expressions. Rejection throws
 * ServletException, and the cache and rule lists are static, so all instances share them.
 */
package com.garnonia.pafa.security.web;

import com.garnonia.pafa.app.lwc.core.util.DevLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.web.filter.OncePerRequestFilter;

public class ClientIPFilter extends OncePerRequestFilter {

	/**
	 * Interval between rereads of the rules file by the monitor thread: 60 000 ms.
	 */
	private static final int READ_MILLIS = 60 * 1000;

	private static final String SEPARATE_REGEX = ";|,| ";

	private final static String WHITE_LIST = "whiteList";

	/**
	 * Classpath location of the rules file; when null, DEFAULT_CONFIG is read instead.
	 */
	private String clientIPConfig;

	private final static String DEFAULT_CONFIG = "clientIPFilter.properties";

	private final static String BLACK_LIST = "blackList";

	/**
	 * Replaced wholesale on each reread; a list keeps its previous value when its property is
	 * absent from the file.
	 */
	private static List<String> ipWhiteList = null;

	private static List<String> ipBlackList = null;

	// 判断是否获取过黑白名单文件
	private static boolean hasFetch = false;

	/**
	 * Each entry is a Map with "IP" (String), "TYPE" (Boolean verdict) and "TIME" (Long millis
	 * when cached); new entries are appended, so index 0 holds the oldest.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static List cacheIPList = Collections
			.synchronizedList(new LinkedList());

	/*
	 * 缓存大小为100个IP过滤记录
	 */
	public static int CACHE_SIZE = 100;

	/*
	 * 记录缓存存活时间
	 */
	public static int CACHE_TIME = 180;

	Logger log = Logger.getLogger(ClientIPFilter.class);

	protected void doFilterInternal(HttpServletRequest request,
			HttpServletResponse response, FilterChain filterChain)
			throws ServletException, IOException {
		// The direct peer address is used, so a request through a proxy is judged by the proxy's
		// address.
		String requestIP = request.getRemoteAddr();
		DevLog.debug(clientIPConfig);

		// Only the "-1" result (no entry or expired) reaches checkIP, and checkIP caches a verdict
		// only when some rule matched, so unmatched addresses are evaluated on every request.
		String flag = this.checkCache(requestIP);
		/*
		 * 验证IP合法性
		 */
		// 如果之前已经验证过，则直接通过
		if (flag.equals("1")) {
			filterChain.doFilter(request, response);
		} else if (flag.equals("0")) {
			// 如果之前已经验证未通过，则用异常拒绝客户端
			throw new ServletException("REJECT INVALID CLIENT!!!");
		} else if (checkIP(requestIP)) {
			// 如果该IP之前没有验证过，则进行验证，并记录在缓存中，供下次使用。
			filterChain.doFilter(request, response);
		} else {
			throw new ServletException("REJECT INVALID CLIENT!!!");
		}
	}

	/**
	 * @return the clientIPConfig
	 */
	public String getClientIPConfig() {
		return clientIPConfig;
	}

	/**
	 * @param clientIPConfig
	 *            the clientIPConfig to set
	 */
	public void setClientIPConfig(String clientIPConfig) {
		this.clientIPConfig = clientIPConfig;
	}

	/*
	 * 检查缓存中是否存在指定IP，是否在有效期以内。
	 * 
	 * 如果缓存存在且有效，返回过滤结果。其中，1表示验证通过，0表示验证未通过。 如果缓存过期。则把记录清除。 如果缓存不存在，则返回-1。
	 */
	protected String checkCache(String requestIP) throws ServletException {
		// Scan and removal hold the list's own monitor, the same lock cacheIP takes, so the index
		// found stays valid for the get and remove below.
		synchronized (cacheIPList) {
		int pos = -1;
		for (int i = 0; i < cacheIPList.size(); i++) {
			Map tmp = (Map) cacheIPList.get(i);
			String tmpip = (String) tmp.get("IP");
			if (tmpip.equals(requestIP)) {
				pos = i;
				break;
			}
		}
		// 如果表中没有该IP记录
		if (pos == -1) {
			return "-1";
		} else {
			// 取出缓存记录
			Map tmp = (Map) cacheIPList.get(pos);
			Long time = (Long) tmp.get("TIME");
			Boolean type = (Boolean) tmp.get("TYPE");
			// With CACHE_TIME 180, an entry cached at T expires once the clock passes T + 180 000
			// ms; it is removed so a fresh verdict can be cached.
			if (time + CACHE_TIME * 1000 < System.currentTimeMillis()) {
				cacheIPList.remove(pos);
				return "-1";
			} else {
				return type ? "1" : "0";
			}
		}
		}
	}

	/*
	 * 记录缓存IP及其类型
	 */
	private void cacheIP(String ip, boolean type) {
		synchronized (cacheIPList) {
		if (cacheIPList.size() > CACHE_SIZE) {
			cacheIPList.remove(0);
		}
		// 检查表中是否已经存在该IP(例如时间已过，需要重新缓存)
		int pos = -1;
		for (int i = 0; i < cacheIPList.size(); i++) {
			Map tmp = (Map) cacheIPList.get(i);
			String tmpip = (String) tmp.get("IP");
			if (tmpip.equals(ip)) {
				pos = i;
				break;
			}
		}
		// 如果表中没有该IP记录
		if (pos == -1) {
			// 如果表已经满了，则去掉最前面的记录
			if (cacheIPList.size() == CACHE_SIZE) {
				cacheIPList.remove(0);
			}
		} else {
			// 如果表中有该IP的记录，则去掉该记录，并插入新纪录
			if (pos >= 0) {
				// Removing the old record before appending keeps each address in the list at most
				// once and moves it to the newest position.
				cacheIPList.remove(pos);
			}
		}
		// The record is stamped with the current time and appended at the tail.
		Map m = new HashMap();
		m.put("IP", ip);
		m.put("TYPE", type);
		m.put("TIME", System.currentTimeMillis());
		cacheIPList.add(m);
		}
	}

	/*
	 * 检测IP是否属于白名单，返回true则通过，false则拒绝客户端
	 */
	private boolean checkIP(String requestIP) throws ServletException {
		// 获取黑白名单
		if (!hasFetch) {
			// Any failure loading the rules becomes a ServletException, so the request fails
			// instead of passing.
			try {
				fetchBlackWhiteList();
			} catch (Exception e) {
				throw new ServletException(e);
			}
		}

		// 黑名单非空则按黑名单
		if (ipBlackList != null) {
			// Blacklist is checked first, so an address matched by both lists is rejected.
			for (String ip : ipBlackList) {
				if (matchIP(requestIP, ip)) { // ip匹配，返回false，并缓存该ip状态
					cacheIP(requestIP, false);
					return false;
				}

			}
		}

		// 未命中黑名单则按白名单过滤
		if (ipWhiteList != null) {
			// Reached only when no blacklist rule matched; the first matching whitelist rule
			// admits and caches the address.
			for (String ip : ipWhiteList) {
				if (matchIP(requestIP, ip)) { // ip匹配，返回true，并缓存该ip状态
					cacheIP(requestIP, true);
					return true;
				}
			}
		}

		// 黑白名单均未匹配，则默认为拒绝访问
		return false;
	}

	/*
	 * 规则含"/"时按子网掩码（如x.x.x.x/24）判断，否则按正则表达式匹配
	 */
	public boolean matchIP(String requestIP, String ip) {
		// 首先判断是否出现子网掩码
		if (ip.indexOf("/") > 0) {
			String[] ips = ip.split("/");
			return judgeIPbySubNetAndMask(requestIP, ips[0], ips[1]);
		} else {
			return Pattern.matches(ip, requestIP);
		}
	}

	/*
	 * 判断input_ip
	 * 是否在subNetIP的mask范围内subNetIP为子网地址，mask为子网掩码位数。例如，判断192.168.2.16是否属于192.168.1.1/24
	 */
	public boolean judgeIPbySubNetAndMask(String inputIP, String subNetIP,
			String mask) {
		// Input without exactly four dot-separated parts, such as an IPv6 address, never matches a
		// subnet rule.
		String[] inputIps = inputIP.split("\\.");
		if (inputIps.length != 4) {
			return false;
		}
		String[] subNets = subNetIP.split("\\.");

		int maskLength = Integer.parseInt(mask);
		int[] maskNets = new int[4];
		// 初始化子网掩码
		for (int i = 0; i < 4; i++) {
			maskNets[i] = 0;
		}

		if (maskLength <= 8) {
			maskNets[0] = 256 - (int) Math.pow(2, 8 - maskLength);
		} else if (maskLength <= 16) {
			maskNets[0] = 255;
			maskNets[1] = 256 - (int) Math.pow(2, 16 - maskLength);
		} else if (maskLength <= 24) {
			maskNets[0] = 255;
			maskNets[1] = 255;
			maskNets[2] = 256 - (int) Math.pow(2, 24 - maskLength);
		} else if (maskLength <= 32) {
			maskNets[0] = 255;
			maskNets[1] = 255;
			maskNets[2] = 255;
			maskNets[3] = 256 - (int) Math.pow(2, 32 - maskLength);
		}

		int tmp = Integer.parseInt(inputIps[0]);
		int tmpmask = maskNets[0];
		String rightMask = String.valueOf(tmp & tmpmask);
		String subNetMask = String.valueOf(Integer.parseInt(subNets[0]) & tmpmask);
		for (int i = 1; i < 4; i++) {
			tmp = Integer.parseInt(inputIps[i]);
			tmpmask = maskNets[i];
			rightMask = rightMask + "." + String.valueOf(tmp & tmpmask);
			subNetMask = subNetMask + "." + (Integer.parseInt(subNets[i]) & tmpmask);
		}

		if (rightMask.equals(subNetMask)) {
			return true;
		} else {
			return false;
		}

	}

	/*
	 * 另一种判断，思路为只判断IP范围，使用整数算法。 判断input_ip 是否在subNetIP的mask范围内subNetIP为子网地址，mask为子网掩码位数。例如，判断192.168.2.16是否属于192.168.1.1/24
	 */
	public boolean judgeIPbySubNetAndMask2(String inputIP, String subNetIP,
			String mask) {
		String[] inputIps = inputIP.split("\\.");
		String[] subNets = subNetIP.split("\\.");

		// Range size is 2^(32-mask), 256 for /24; the input passes when subnet <= input < subnet +
		// size, with the subnet address used as given rather than masked.
		long ins = (long) Math.pow(2, 32 - Integer.parseInt(mask));
		// The long cast on the first term keeps octets of 128 and up from overflowing int, as 192
		// * 2^24 exceeds Integer.MAX_VALUE.
		long input = (long) Integer.parseInt(inputIps[0]) * 256 * 256 * 256
				+ Integer.parseInt(inputIps[1]) * 256 * 256
				+ Integer.parseInt(inputIps[2]) * 256
				+ Integer.parseInt(inputIps[3]);
		long subnet = (long) Integer.parseInt(subNets[0]) * 256 * 256 * 256
				+ Integer.parseInt(subNets[1]) * 256 * 256
				+ Integer.parseInt(subNets[2]) * 256
				+ Integer.parseInt(subNets[3]);

		if (input >= subnet && input < subnet + ins) {
			return true;
		} else {
			return false;
		}

	}

	/*
	 * 加锁读取配置文件
	 */
	private synchronized void fetchBlackWhiteList() throws Exception {
		// Rechecked under this instance's lock so concurrent first requests load the rules and
		// start the monitor only once.
		if (!hasFetch) {
			readIPRuleFromFile();
			hasFetch = true;
			monitorConfigFile();
		}
	}

	/*
	 * 创建监控线程，定时读取配置文件
	 */
	private void monitorConfigFile() {
		// The loop never ends; it rereads the file at once, then every READ_MILLIS, and errors are
		// logged while the loop continues.
		Thread monitorThread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						readIPRuleFromFile();
						Thread.sleep(READ_MILLIS);
					} catch (Exception e) {
						log.error(e);
					}
				}
			}
		});
		monitorThread.start();
	}

	/*
	 * 读取白名单和黑名单
	 */
	private void readIPRuleFromFile() throws Exception {
		Properties p = new Properties();
		try {
			DevLog.debug("read IP Rule from file...");
			// If the configured file is not found, DEFAULT_CONFIG is tried; other I/O failures are
			// logged and rethrown wrapped.
			Resource rs = new ClassPathResource(clientIPConfig != null ? clientIPConfig
					: DEFAULT_CONFIG);
			p.load(rs.getInputStream());
		} catch (FileNotFoundException e) {
			try {
				log.info("read config file from default " + DEFAULT_CONFIG);
				Resource rs = new ClassPathResource(DEFAULT_CONFIG);
				p.load(rs.getInputStream());
			} catch (FileNotFoundException e1) {
				log.error(e1);
				throw new Exception(e1);
			} catch (IOException e1) {
				log.error(e1);
				throw new Exception(e1);
			}
		} catch (IOException e) {
			log.error(e);
			throw new Exception(e);
		}

		String wl = p.getProperty(WHITE_LIST);
		String bl = p.getProperty(BLACK_LIST);
		// An empty value yields one empty rule, which as a regex matches only an empty address.
		if (wl != null) {
			ipWhiteList = Arrays.asList(wl.split(SEPARATE_REGEX));
		}
		if (bl != null) {
			ipBlackList = Arrays.asList(bl.split(SEPARATE_REGEX));
		}
	}
}
