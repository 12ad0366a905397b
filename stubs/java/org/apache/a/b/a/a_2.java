package org.apache.a.b.a;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.a.x;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Stand-in under the obfuscated name the app uses for HttpClient's UrlEncodedFormEntity: the
 * real entity.
 */
public class a_2 extends UrlEncodedFormEntity {
	public a_2(List<x> parameters, String charset) throws UnsupportedEncodingException {
		super(parameters, charset);
	}
}
