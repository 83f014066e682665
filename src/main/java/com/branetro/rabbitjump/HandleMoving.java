/*
 * Runs a 5x5 jumping-and-sliding puzzle. Piece positions live in the rab, mu and fox arrays, are
 * mirrored into grid, and drive the placement of the matching ImageViews. The view arrays and bg
 * must be assigned first. Then initData clears the state, setupData loads a level (optionally
 * rotated 180 degrees), initGame sizes the board and computes step, and setupGame places the
 * pieces and fills grid. Touches go to handle_rabbits or handle_foxs, which check the move against
 * grid and update both the arrays and the views; isWon tests the finish state.
 */
package com.branetro.rabbitjump;

import android.view.View;
import android.widget.ImageView;

/**
 *
 *Class of game engine
 *
 */

public class HandleMoving {
    /**
     * Matched against the id passed to handle_rabbits; index i pairs with rb[i] and rab[i].
     */
    public int [] rabbit_id = new int[3]; //Contain id of rabbit image view
    /**
     * Matched against the id passed to handle_foxs; index i pairs with fx[i] and fox[i].
     */
    public int [] fox_id = new int[2]; //Contain id of fox image view
    public ImageView [] mr=new ImageView[3]; //Array of mushroom image view
    public ImageView [] rb=new ImageView[3]; //Array of little rabbit image view
    public ImageView []  fx = new ImageView [2]; //Array of fox image view
    /**
     * Board view; initGame sets its size and setupGame reads its position as the origin of every
     * piece.
     */
    public ImageView bg;
    public float  bg_w = 100; //Board width
    public float ch_w = 100; //Rabbit width
    public float offx=0; //Board Offset X
    public float offy=0; //Board Offset Y
    public float step = 100; //Distance between cells
    /**
     * Board margin in pixels. Each cell position adds adjust plus a quarter of adjust, and touch
     * input subtracts 1.25 * adjust to undo it.
     */
    public float adjust=60;
    /**
     * Indexed as grid[column][row]. The move checks read only this array, so it must agree with
     * rab, mu and fox.
     */
    public int [] [] grid = new int[5][5]; //Game grid
    public int [] [] rab = new int[3][2]; //Little rabbit coordinates(x and y)
    public int [] [] mu = new int[3][2]; //Mushroom coordinates(x and y)
    /**
     * Entries 0 and 1 give a fox's top-left cell. Type 10 or 30 also covers the cell to its right;
     * type 20 or 40 also covers the cell below.
     */
    public int [] [] fox = new int[2][3]; //Fox coordinate(x, y, type:horizontal or not)
    /**
     * Both handlers refuse moves while this is set, but nothing in this class sets it, so the
     * caller does so after isWon reports a win.
     */
    public boolean already_win = false; //Handle win

    HandleMoving() {
    }

    //Setup data, if change ==true we rotate board 180 degrees
    public void setupData(boolean change,
                      int x1m , int y1m, int x2m, int y2m,int x3m, int y3m,
                      int x1r , int y1r, int x2r, int y2r,int x3r, int y3r,
                      int t1f , int x1f, int y1f, int t2f,int x2f, int y2f){
        // Rotation maps each coordinate t to 4 - t, so (0,1) becomes (4,3). A -1 argument leaves
        // the stored value unchanged rather than flipping it.
        if(change){//Change r=4-t
            if(x1m!=-1) {mu[0][0] = 4 - x1m;}
            if(y1m!=-1) {mu[0][1] = 4 - y1m;}
            if(x2m!=-1) {mu[1][0] = 4 - x2m;}
            if(y2m!=-1) {mu[1][1] = 4 - y2m;}
            if(x3m!=-1) {mu[2][0] = 4 - x3m;}
            if(y3m!=-1) {mu[2][1] = 4 - y3m;}
            if(x1r!=-1) {rab[0][0] =4 - x1r;}
            if(y1r!=-1) {rab[0][1] =4 - y1r;}
            if(x2r!=-1) {rab[1][0] =4 - x2r;}
            if(y2r!=-1) {rab[1][1] =4 - y2r;}
            if(x3r!=-1) {rab[2][0] =4 - x3r;}
            if(y3r!=-1) {rab[2][1] =4 - y3r;}
            // Rotation swaps 10 with 30 and 20 with 40: (10+20)%40 = 30 and (20+20)%40 = 0, which
            // becomes 40. The type must be set before the position block below, which reads it.
            if(t1f!=-1) {fox[0][2] = (t1f+20)%40; if(fox[0][2] ==0) {fox[0][2] = 40;}}
            if(t2f!=-1) {fox[1][2] = (t2f+20)%40; if(fox[1][2] ==0) {fox[1][2] = 40;}}
            if(x1f != -1 && y1f != -1) {
                // A fox's anchor is its top-left cell, so the flip makes the other end the anchor.
                // A horizontal fox at x = 1 covers columns 1 and 2; after rotation it covers 2 and
                // 3, anchor 3 - 1 = 2, and its row becomes 4 - y.
                if(fox[0][2] == 10 || fox[0][2] == 30) // Horizontal fox
                {
                    fox[0][0] = 3-x1f;
                    fox[0][1] = 4-y1f;
                }
                else
                {
                    // For vertical foxes the roles swap: the column becomes 4 - x and the row
                    // anchor becomes 3 - y.
                    fox[0][0] = 4-x1f;
                    fox[0][1] = 3-y1f;
                }
            }
            if(x2f != -1 && y2f != -1) {
                if(fox[1][2] == 10 || fox[1][2] == 30) // Horizontal fox
                {
                    fox[1][0] = 3-x2f;
                    fox[1][1] = 4-y2f;
                }
                else
                {
                    fox[1][0] = 4-x2f;
                    fox[1][1] = 3-y2f;
                }
            }
        }
        else
        { //No change
            // Without rotation the values are copied as given, including -1, which setupGame
            // reads as an absent piece.
            mu[0][0] = x1m;
            mu[0][1] = y1m;
            mu[1][0] = x2m;
            mu[1][1] = y2m;
            mu[2][0] = x3m;
            mu[2][1] = y3m;
            rab[0][0] = x1r;
            rab[0][1] = y1r;
            rab[1][0] = x2r;
            rab[1][1] = y2r;
            rab[2][0] = x3r;
            rab[2][1] = y3r;
            fox[0][2] = t1f;
            fox[0][0] = x1f;
            fox[0][1] = y1f;
            fox[1][2] = t2f;
            fox[1][0] = x2f;
            fox[1][1] = y2f;
        }
    }

    //Init data first time when create object
    public void initData(){
        // Every cell is reset to 0, meaning empty. Occupied cells hold 1 to 3 for little rabbits,
        // 100 for mushrooms, and the fox type 10, 20, 30 or 40.
        for(int i=0;i<5;i++){
            for(int j=0;j<5;j++){
                grid[i][j] = 0;
            }
        }

        // -1 marks an absent piece, so setupGame hides its view and writes nothing to the grid
        // for it.
        for(int i=0;i<3;i++){
            rab[i][0] = -1;
            rab[i][1] = -1;
            mu[i][0] = -1;
            mu[i][1] = -1;
            if(i<2){
                fox[i][0] = -1;
                fox[i][1] = -1;
                fox[i][2] = -1;
            }
        }
    }

    //Init game grid
    public void initGame(float parentW, float parentH){
        // The board is made square and 100 pixels narrower than the parent width; parentH is not
        // used.
        bg.getLayoutParams().width =(int) (parentW - 100);
        bg.getLayoutParams().height = bg.getLayoutParams().width;

        // With parentW 1100 and adjust 60, bg_w is 1000, pieces are about 142 pixels, and step
        // below is (1000 - 120) / 5 = 176 pixels per cell.
        bg_w = parentW - 100;
        ch_w = bg_w/7;
        for(int i=0;i<3;i++){
            mr[i].getLayoutParams().width = (int) (ch_w);
            mr[i].getLayoutParams().height = (int) (ch_w);

            rb[i].getLayoutParams().width = (int) (ch_w);
            rb[i].getLayoutParams().height = (int) (ch_w);
        }
        // Needed for the new layout sizes to take effect. Positions are read later, when setupGame
        // takes bg.getX and getY.
        bg.requestLayout();

        //calculate offset
        step =(bg_w - 2*adjust)/5;
    }

    //Setup the board
    public void setupGame(boolean isShow){
        // The board position is read on every call, so the pieces follow the board if it has
        // moved.
        offx = bg.getX();
        offy = bg.getY();
        for (int i=0;i<3;i++){
            // A mushroom at (1,2) with adjust 60 and step 176 lands at x = offx + 60 + 176 + 15.
            if(mu[i][0]>=0 && mu[i][1]>=0) {
                mr[i].setX(offx + adjust + mu[i][0] * step + adjust / 4);
                mr[i].setY(offy + adjust + mu[i][1] * step + adjust / 4);

                if (isShow)
                    mr[i].setVisibility(View.VISIBLE);
                else
                    mr[i].setVisibility(View.INVISIBLE);
                // Marks are added without clearing grid, so cells from earlier placements stay set
                // unless initData ran first.
                grid[mu[i][0]][mu[i][1]] = 100;
            }
            else
                mr[i].setVisibility(View.INVISIBLE);
            if(rab[i][0]>=0 && rab[i][1]>=0) {
                rb[i].setX(offx + adjust + rab[i][0] * step + adjust / 4);
                rb[i].setY(offy + adjust + rab[i][1] * step + adjust / 4);

                if (isShow)
                    rb[i].setVisibility(View.VISIBLE);
                else rb[i].setVisibility(View.INVISIBLE);
                // Rabbits are marked 1 to 3, so every piece leaves a nonzero cell, which the move
                // checks treat as occupied.
                grid[rab[i][0]][rab[i][1]] = i + 1;
            }
            else
                rb[i].setVisibility(View.INVISIBLE);
            if(i<2){
                if(fox[i][0]>=0 && fox[i][1]>=0) {
                    // Horizontal foxes are drawn 2.2 cells wide and mark the anchor and the cell
                    // to its right, which needs an anchor column of at most 3. Vertical foxes do
                    // the same downward, and within each pair only the stored value differs.
                    if(fox[i][2] == 10) //Horizontal fox
                    {
                        fx[i].getLayoutParams().width = (int) (ch_w * 2.2f);
                        fx[i].getLayoutParams().height = (int) (ch_w);
                        fx[i].setX(offx + adjust + fox[i][0] * step + adjust / 4);
                        fx[i].setY(offy + adjust + fox[i][1] * step + adjust / 4);
                        grid[fox[i][0]][fox[i][1]] = 10;
                        grid[fox[i][0] + 1][fox[i][1]] = 10;
                    }
                    else if (fox[i][2] == 20) //Vertical fox
                    {
                        fx[i].getLayoutParams().width = (int) (ch_w);
                        fx[i].getLayoutParams().height = (int) (ch_w * 2.2f);
                        fx[i].setX(offx + adjust + fox[i][0] * step + adjust / 4);
                        fx[i].setY(offy + adjust + fox[i][1] * step + adjust / 4);
                        grid[fox[i][0]][fox[i][1]] = 20;
                        grid[fox[i][0] ][fox[i][1] + 1] = 20;
                    }
                    else if (fox[i][2] == 30) //Horizontal
                    {
                        fx[i].getLayoutParams().width = (int) (ch_w * 2.2f);
                        fx[i].getLayoutParams().height = (int) (ch_w);
                        fx[i].setX(offx + adjust + fox[i][0] * step + adjust / 4);
                        fx[i].setY(offy + adjust + fox[i][1] * step + adjust / 4);
                        grid[fox[i][0]][fox[i][1]] = 30;
                        grid[fox[i][0]+1][fox[i][1]] = 30;
                    }
                    else if (fox[i][2] == 40) //Vertical
                    {
                        fx[i].getLayoutParams().width = (int) (ch_w);
                        fx[i].getLayoutParams().height = (int) (ch_w * 2.2f);
                        fx[i].setX(offx + adjust + fox[i][0] * step + adjust / 4);
                        fx[i].setY(offy + adjust + fox[i][1] * step + adjust / 4);
                        grid[fox[i][0]][fox[i][1]] = 40;
                        grid[fox[i][0] ][fox[i][1] + 1] = 40;
                    }

                    if (isShow)
                        fx[i].setVisibility(View.VISIBLE);
                    else fx[i].setVisibility(View.INVISIBLE);
                    // The layout size changes above need requestLayout to take effect.
                    fx[i].requestLayout();
                }
                else
                    fx[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    //Handle fox move
    public boolean handle_foxs(float x, float y,int id){
        if(already_win)
            return false;
        // Touch coordinates become cell indexes after removing the margin plus its quarter inset.
        // Across a fox's axis any of the 5 rows or columns is valid; along it, the clamp to 3 below
        // keeps a two-cell fox inside the 5-wide grid.
        int x_pos = (int) ((x-adjust*1.25f)/step);
        int y_pos = (int) ((y-adjust*1.25f)/step);
        // A touch in the margin, such as x = 30 with adjust 60, gives (30 - 75) / 176, which
        // truncates to 0 and stays inside the grid.
        if(x_pos>4) x_pos = 4;
        if(y_pos>4) y_pos = 4;
        if(x_pos<=0) x_pos = 0;
        if(y_pos<=0) y_pos=0;
        boolean blocked = false;
        for(int i=0;i<2;i++){
            // A touch counts only if it lies in a horizontal fox's own row or a vertical fox's own
            // column; otherwise the loop falls through to false.
            if(id == fox_id[i])
            {
                if((fox[i][2] == 10 || fox[i][2] == 30) && (y_pos == fox[i][1])) //Horizontal fox
                {
                    // Half a cell is subtracted so the touch is read as the fox's middle. With
                    // step 176, x = 475 gives 2.27 - 0.5 = 1.77, so anchor 1 and the fox covers
                    // columns 1 and 2.
                    x_pos = (int) ((x-adjust*1.25f)/step-0.5f);
                    if(x_pos>3) x_pos = 3;
                    if(x_pos<=0) x_pos = 0;
                    float a = x_pos - fox[i][0];
                    blocked = false;
                    if(a>0) { //Move right
                        // Moving right checks the cells the right end sweeps into; from anchor 0
                        // to anchor 2 that is columns 2 and 3. Any nonzero cell rejects the whole
                        // move, and the fox never stops partway.
                        for (int j = 0;j<a && !blocked;j++){
                            if((fox[i][0]+2+j<5) && (grid[fox[i][0]+2+j][fox[i][1]]!=0)){
                                blocked =true;
                            }
                        }
                    }
                    if(a<0) { //Move left
                        // Moving left checks from the cell left of the anchor down to the new
                        // anchor; from 3 to 0 that is columns 2, 1 and 0.
                        for (int j = 0;j>a && !blocked;j--){
                            if((fox[i][0]-1+j>=0) && (grid[fox[i][0]-1+j][fox[i][1]]!=0)){
                                blocked =true;
                            }
                        }
                    }
                    if(!blocked){
                        fx[i].setX(offx+adjust+x_pos*step+adjust/4);
                        fx[i].setY(offy+adjust+y_pos*step+adjust/4);
                        // Old cells are cleared before new ones are written because a one-cell
                        // slide shares a cell; the reverse order would erase part of the fox.
                        grid[fox[i][0]][fox[i][1]] = 0;
                        grid[fox[i][0]+1][fox[i][1]] = 0;
                        grid[x_pos][y_pos] = fox[i][2];
                        grid[x_pos+1][y_pos] = fox[i][2];
                        fox[i][0]= x_pos;
                        fox[i][1]= y_pos;
                        return true;
                    }
                }
                else if((fox[i][2] == 20 || fox[i][2] == 40) && (x_pos == fox[i][0])) //Move up and down
                {
                    // Same half-cell and clamp rule as the horizontal case, applied to rows.
                    y_pos = (int) ((y-adjust*1.25f)/step-0.5f);
                    if(y_pos>3) y_pos = 3;
                    if(y_pos<=0) y_pos = 0;
                    float a = y_pos - fox[i][1];
                    blocked = false;
                    if(a>0){
                        for (int j = 0;j<a && !blocked;j++){
                            if((fox[i][1]+2+j<5) && (grid[fox[i][0]][fox[i][1]+2+j]!=0)){
                                blocked =true;
                            }
                        }
                    }
                    if(a<0){
                        for (int j = 0;j>a && !blocked;j--){
                            if((fox[i][1]-1+j>=0) && (grid[fox[i][0]][fox[i][1]-1+j]!=0)){
                                blocked =true;
                            }
                        }
                    }
                    if(!blocked){
                        fx[i].setX(offx+adjust+x_pos*step+adjust/4);
                        fx[i].setY(offy+adjust+y_pos*step+adjust/4);
                        grid[fox[i][0]][fox[i][1]] = 0;
                        grid[fox[i][0]][fox[i][1]+1] = 0;
                        grid[x_pos][y_pos] = fox[i][2];
                        grid[x_pos][y_pos+1] = fox[i][2];
                        fox[i][0]= x_pos;
                        fox[i][1]= y_pos;
                        return true;
                    }
                }
            }
        }
        // Returned for an unmatched id, a touch off the fox's line or a blocked path; grid and
        // views are left unchanged.
        return false;
    }

    //Check game if on finish state
    public boolean isWon(){
        // A win needs every placed rabbit on a corner or on the centre (2,2). Rabbits at -1 are
        // skipped, so with none placed this returns true.
        for(int i=0;i<3;i++){
            if(rab[i][0]>=0 && rab[i][1]>=0) {
                if (rab[i][0] != 0 || rab[i][1] != 0)
                    if (rab[i][0] != 0 || rab[i][1] != 4)
                        if (rab[i][0] != 4 || rab[i][1] != 4)
                            if (rab[i][0] != 4 || rab[i][1] != 0)
                                if (rab[i][0] != 2 || rab[i][1] != 2)
                                    return false;
            }
        }
        return true;
    }

    //Handle move rabbit
    public boolean handle_rabbits(float x, float y,int id){
        if(already_win)
            return false;
        int x_pos = (int) ((x-adjust*1.25f)/step);
        int y_pos = (int) ((y-adjust*1.25f)/step);
        if(x_pos>4) x_pos = 4;
        if(y_pos>4) y_pos = 4;
        if(x_pos<=0) x_pos = 0;
        if(y_pos<=0) y_pos=0;
        // The target must be empty, which also rejects the rabbit's own cell.
        if(grid[x_pos][y_pos]==0) { //Grid is empty
            boolean canJump;
            for (int i = 0; i < 3; i++) {
                if (id == rabbit_id[i]) {
                    // A rabbit moves only along its column or row, at least two cells. From row 0
                    // to row 3, rows 1 and 2 must both be occupied; a target in row 1 fails.
                    if ((rab[i][0]) == x_pos) { //Move up and down
                        canJump = true;
                        // The loop ends at the first empty cell between start and target, leaving
                        // canJump false; canJump stays true only if all the cells passed over are
                        // occupied.
                        if (rab[i][1] > y_pos+1) {
                            canJump = true;
                            for (int j = y_pos + 1; j < rab[i][1] && canJump; j++)
                                if ((grid[x_pos][j]) != 0)
                                    canJump = true;
                                else canJump = false;
                        } else if (y_pos > rab[i][1]+1) {
                            canJump = true;
                            for (int j = rab[i][1]+1; j < y_pos && canJump; j++)
                                if ((grid[x_pos][j]) != 0)
                                    canJump = true;
                                else canJump = false;
                        } else
                            canJump = false;
                    } else if ((rab[i][1]) == y_pos) {//Move left and right
                        canJump = true;
                        if (rab[i][0] > x_pos+1) {
                            canJump = true;
                            for (int j = x_pos + 1; j < rab[i][0] && canJump; j++)
                                if ((grid[j][y_pos]) != 0)
                                    canJump = true;
                                else canJump = false;
                        } else if (x_pos > rab[i][0]+1) {
                            canJump = true;
                            for (int j = rab[i][0]+1; j < x_pos && canJump; j++)
                                if ((grid[j][y_pos]) != 0)
                                    canJump = true;
                                else canJump = false;
                        } else
                            canJump = false;
                    } else
                        canJump = false;

                    // A rabbit may only jump when every cell it passes over is occupied
                    if (canJump) {
                        rb[i].setX(offx + adjust + x_pos * step + adjust / 4);
                        rb[i].setY(offy + adjust + y_pos * step + adjust / 4);

                        // The old and new cells are at least two apart, so the order of these
                        // writes does not matter.
                        grid[x_pos][y_pos] = i + 1;
                        grid[rab[i][0]][rab[i][1]] = 0;
                        rab[i][0] = x_pos;
                        rab[i][1] = y_pos;
                        return true;
                    }
                }
            }
        }
        // Returned for an occupied target, an unmatched id, a target off the rabbit's line or a
        // gap in the jumped cells.
        return false;
    }

}
