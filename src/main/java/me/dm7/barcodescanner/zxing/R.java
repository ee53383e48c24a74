package me.dm7.barcodescanner.zxing;

public final class R {

	private R() {}


	public static final class attr {

		private attr() {}


		public static final int shouldScaleToFill = 2130903383;
	}

	public static final class color {

		private color() {}


		public static final int viewfinder_border = 2131034277;
		public static final int viewfinder_laser = 2131034278;
		public static final int viewfinder_mask = 2131034279;
	}

	public static final class integer {

		private integer() {}


		public static final int viewfinder_border_length = 2131296271;
		public static final int viewfinder_border_width  = 2131296272;
	}

	public static final class styleable {

		private styleable() {}


		public static final int[] BarcodeScannerView = {2130903383};
		public static final int  BarcodeScannerView_shouldScaleToFill = 0;
	}
}
