/*
 * Part of the stand-in backend (see StubServer): reports the app sends.
 */
package stubserver;

/**
 * post_log: the crash report of common/ErrorReportListener,
 * {"AppEName", "AppVersion", "UserName", "Content"}, kept in Store.logs.
 */
class ReportEndpoints {

	static void register() {
		StubServer.route("post_log", ReportEndpoints::log);
	}

	static Reply log(Request request) throws Exception {
		synchronized (Store.class) {
			Store.logs.add(request.json());
		}
		return Reply.ok(null);
	}
}
