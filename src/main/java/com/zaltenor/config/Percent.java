package com.zaltenor.config;

/** A percentage, 0 to 100, as VerticalProgressBar shows it. */
public class Percent
{
	private double value;

	public Percent(double value)
	{
		this.value = value;
	}

	public double getValue()
	{
		return value;
	}
}
