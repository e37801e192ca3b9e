/*
 * Part of the stand-in backend (see StubServer): the about page.
 */
package stubserver;

class AboutEndpoints {
	static void register() {
		// get_about_us: a short HTML page, as Body text
		StubServer.route("get_about_us", r -> Reply.ok("<html><body><h3>四六级考试宝典</h3>"
				+ "<p>为大学英语四、六级考试提供章节练习、模拟考试和错题重做。</p></body></html>"));
	}
}
