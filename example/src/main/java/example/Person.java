/*
 * Plain data holder with a name and an integer age, each read and set through its own accessor
 * pair.
 */
package example;

/**
 * 示例的请求数据Bean
 */
public class Person {
	private String name;
	private int age;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
