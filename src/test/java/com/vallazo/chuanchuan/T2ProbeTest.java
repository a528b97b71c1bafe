package com.vallazo.chuanchuan;

import org.junit.Test;
import com.vallazo.chuanchuan.activity.*;

public class T2ProbeTest extends AppTest {
	@Test
	public void probe() {
		long t0 = System.currentTimeMillis(), n0 = System.nanoTime();
		run(200);
		System.out.println("PROBE ms=" + (System.currentTimeMillis() - t0) + " ns=" + (System.nanoTime() - n0) / 1000000);
		long s0 = System.currentTimeMillis();
		LoginActivity a = login();
		System.out.println("PROBE login ms=" + (System.currentTimeMillis() - s0));
	}
}
