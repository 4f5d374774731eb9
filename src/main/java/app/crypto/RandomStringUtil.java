/*
 * Builds a 64-character string from SecureRandom. Each position is, with even odds, either a
 * letter or a digit 0–9; a letter is an offset of 0–25 added to 65 or 97, giving upper or lower
 * case.
 */
package app.crypto;

import java.security.SecureRandom;
import java.util.Random;

public class RandomStringUtil {

	/**
	 * 获得64位随机字符串
	 */
	public static String getStringRandom() {
		Random random = new SecureRandom();
		String val = "";
		for (int i = 0; i < 64; i++) {
			String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
			if ("char".equalsIgnoreCase(charOrNum)) {
				// 随机生成大写或者小写字母
				int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
				val += (char) (choice + random.nextInt(26));
			} else if ("num".equalsIgnoreCase(charOrNum)) {
				// 随机生成数字字符
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}
}
