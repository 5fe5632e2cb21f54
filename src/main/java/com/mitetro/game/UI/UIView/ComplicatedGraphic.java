/*
 * Groups several UIGraphicPart children into one part that draws them in array order and places
 * each at its own offset from a shared origin. Colour and position go down to the children, size
 * queries report only the first child, and size, flip, rotation, scale and the blend mode setting
 * are ignored.
 */
package com.mitetro.game.UI.UIView;

import com.badlogic.gdx.graphics.g2d.Batch;

public class ComplicatedGraphic implements UIGraphicPart
{
	/**
	 * One {x, y} offset per child, matched to graphicList by index; the setAlpha, setColor and
	 * setPosition loops run over this array's length, so it must not be longer than graphicList.
	 */
	private int[][] resPoints;
	private UIGraphicPart[] graphicList;

	public ComplicatedGraphic(UIGraphicPart[] graphicList, int[][] points)
	{
		this.graphicList = graphicList;
		this.resPoints = points;
	}

	@Override
	public void draw(Batch batch, float deltaTime)
	{
		for (UIGraphicPart graphic : graphicList)
		{
			graphic.draw(batch, deltaTime);
		}
	}

	@Override
	public int getHeight()
	{
		// The first child stands for the whole group, so graphicList must not be empty.
		return graphicList[0].getHeight();
	}

	@Override
	public int getWidth()
	{
		return graphicList[0].getWidth();
	}

	@Override
	public void setAlpha(float alpha)
	{
		int len = resPoints.length;
		for (int i = 0; i < len; i++)
		{
			// Alpha is set through setColor with white, so any earlier tint on the children is
			// replaced.
			graphicList[i].setColor(1, 1, 1, alpha);
		}
	}

	@Override
	public void setColor(float r, float g, float b, float a)
	{
		int len = resPoints.length;
		for (int i = 0; i < len; i++)
		{
			graphicList[i].setColor(r, g, b, a);
		}
	}

	@Override
	public void setPosition(int x, int y)
	{
		int len = resPoints.length;
		for (int i = 0; i < len; i++)
		{
			if (graphicList[i] instanceof SimpleUIGraphic)
			{
				if (((SimpleUIGraphic) graphicList[i]).getGraphic() == null)
				{
					System.out.println("==> " + i);
				}
			}
			// With an origin of (100, 50) and an offset of {10, -5}, this child is placed at (110,
			// 45).
			graphicList[i].setPosition(x + resPoints[i][0], y + resPoints[i][1]);
		}

	}

	@Override
	public void setSize(int w, int h)
	{
	}

	@Override
	public float getRotation()
	{
		return 0;
	}

	@Override
	public void setFlip(boolean x, boolean y)
	{
	}

	@Override
	public void setIsPreMultuplyAlpha(boolean isPreMuti)
	{
	}

	@Override
	public void setRotation(float degrees)
	{
	}

	@Override
	public void setScale(float scaleX, float scaleY)
	{
	}
}
