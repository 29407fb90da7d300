/*
 * Servlet whose GET draws a 90x26 JPEG captcha and returns it with no-cache headers. The image has
 * a white background, a gray border, five random green lines and four red characters chosen from
 * A–Z and 0–9. The drawn characters are stored in the session attribute "captcha" so a later
 * request can compare them. POST returns nothing.
 */
package com.callavel.portal.controller;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CaptchaImage extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private static final int WIDTH = 90;
	private static final int HEIGHT = 26;

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		setBackground(g);
		setBorder(g);
		drawRandomLine(g);
		String code = drawRandomNum((Graphics2D) g);
		// 验证码保存在session中
		request.getSession().setAttribute("captcha", code);
		response.setContentType("image/jpeg");
		// An Expires of -1 plus the no-cache headers keeps the browser from reusing an old image
		// whose code no longer matches the session.
		response.setDateHeader("Expires", -1);
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		ImageIO.write(image, "jpg", response.getOutputStream());
	}

	private String drawRandomNum(Graphics2D g) {
		g.setColor(Color.RED);
		g.setFont(new Font("宋体", Font.BOLD, 20));
		String charArr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
		int x = 5;
		String code = "";
		for (int i = 0; i < 4; i++) {
			// The remainder keeps the sign of nextInt(), so degree lies in -29..29; for example,
			// -100 % 30 gives -10.
			int degree = new Random().nextInt() % 30;
			String r = charArr.charAt(new SecureRandom().nextInt(charArr.length())) + "";
			code += r;

			// Rotates about (x, 14) only for this character and undoes the rotation after drawing,
			// so each character gets its own tilt.
			g.rotate(degree * Math.PI / 180, x, 14);

			g.drawString(r, x, 20);

			g.rotate(-degree * Math.PI / 180, x, 14);

			// Characters start at x = 5, 25, 45 and 65, which all fall inside the 90-pixel width.
			x += 20;
		}
		return code;
	}

	private void drawRandomLine(Graphics g) {
		g.setColor(Color.GREEN);
		for (int i = 0; i < 5; i++) {
			g.drawLine(new Random().nextInt(WIDTH), new Random().nextInt(HEIGHT), new Random().nextInt(WIDTH), new Random().nextInt(HEIGHT));
		}
	}

	private void setBorder(Graphics g) {
		g.setColor(Color.GRAY);
		g.drawRect(1, 1, WIDTH - 2, HEIGHT - 2);
	}

	private void setBackground(Graphics g) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, WIDTH, HEIGHT);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

	}

}
