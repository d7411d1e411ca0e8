/*
 * Turns the Person returned by getDataInBean into the UTF-8 bytes of a greeting and keeps them in
 * a field that getGreeting returns after execute.
 */
package example;

import com.java.framework.web.struts.action.FrameworkCustomAction;

/**
 * 以请求绑定的Person生成问候语的字节(由BytesResult输出)
 */
public class GreetingAction extends FrameworkCustomAction {
	private byte[] greeting;

	public String execute() throws Exception {
		beforeExecute();
		Person person = getDataInBean();
		greeting = ("你好, " + person.getName()).getBytes("UTF-8");
		return SUCCESS;
	}

	public byte[] getGreeting() {
		return greeting;
	}
}
