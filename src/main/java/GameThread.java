/**
 * Runs one game as a thread that drives five states. resetState spawns a piece, dropState makes it
 * fall, lockState waits before fixing it, clearState flashes and removes full rows, and
 * gameOverState ends play. run calls update on the current state until running goes false or the
 * session reports finished, then saves the result and replaces the screen with records. The move,
 * rotate, drop and hold methods change the piece only after takeBusy succeeds, the same guard the
 * fall and lock steps take, so the two never overlap. waitFor does all the timing: it sleeps
 * relative to lastTickTime, returns false when wake cuts it short, and holds the thread while
 * pauseDepth is above zero.
 */
public class GameThread extends Thread {
    public Board board;
    public PieceQueue pieceBag;
    public ScoreKeeper session;
    public boolean running;
    public GameState currentState;
    public GameState resetState;
    public GameState dropState;
    public GameState lockState;
    public GameState clearState;
    public GameState gameOverState;
    public ActivePiece currentPiece = null;
    public ActivePiece heldPiece;
    /**
     * Set on each resetState entry and cleared by holdPiece, which allows one hold per spawned
     * piece.
     */
    public boolean holdRequested;
    public boolean dirty;
    public boolean stopRequested;
    /**
     * Counts nested pauses; the game counts as paused while this is above zero.
     */
    public int pauseDepth;
    /**
     * Set by wake and consumed by waitFor, which then returns false.
     */
    public boolean wakeFlag;
    public boolean fastDrop;
    /**
     * Taken only through takeBusy and released by plain writes of false; volatile, so a release is
     * seen at once by the other thread.
     */
    public volatile boolean busy;
    /**
     * waitFor measures each delay from this time, so steps stay evenly spaced even when the work
     * between them takes time.
     */
    public long lastTickTime;
    public static boolean leftHeld;
    public static boolean rightHeld;

    public void stopGame() {
        this.stopRequested = true;
        this.running = false;
        this.wake();
    }

    public void run() {
        bluelava.moveCursor();
        this.pieceBag.fillQueue();
        bluelava.moveCursor();
        this.session.levelUp(this);
        bluelava.moveCursor();
        this.lastTickTime = System.currentTimeMillis();
        bluelava.moveCursor();
        bluelava.hideCursor();
        this.session.resume();
        // Entering resetState shows the banner and applies the level before the first spawn.
        this.setState(this.resetState);
        SoundManager.playSound("gamestart", 0);
        bluelava.repaintCanvas();
        this.session.resume();
        this.session.resetTimer();

        while(this.running) {
            if (!this.session.isFinished()) {
                bluelava.repaintCanvas();
                if (this.currentState != null) {
                    this.currentState.update(this);
                }
            } else {
                // The session has finished: the state is cleared so nothing more updates, then the
                // result is saved and the records screen replaces this one after about 3 s.
                bluelava.stopTimer();
                this.currentState = null;
                this.session.pause();
                bluelava.dropCommands();
                bluelava.repaintCanvas();
                GameResult result = this.session.saveState();
                SoundManager.playSound("tetrisx2", 0);
                this.waitFor(3000L);
                bluelava.replace("records", result);
                return;
            }
        }
    }

    public GameThread() {
        bluelava.moveCursor();
        this.board = new Board();
        bluelava.moveCursor();
        this.pieceBag = new PieceQueue();
        bluelava.moveCursor();
        this.session = new ScoreKeeper();
        bluelava.moveCursor();
        this.currentState = null;
        // spawns the next piece from the queue
        this.resetState = new GameState(this) {
            public void enter(GameThread gameThread) {
                // Each new piece starts without fast drop and with hold re-armed.
                gameThread.fastDrop = false;
                gameThread.holdRequested = true;
                System.gc();
                gameThread.session.showBanner();
                gameThread.session.applyLevelUp(gameThread);
            }

            public void update(GameThread gameThread) {
                // The 500 ms wait falls between preparing the board and taking the next piece from
                // the queue.
                gameThread.board.prepareSpawn();
                bluelava.repaintCanvas();
                GameThread.this.waitFor(500L);
                gameThread.currentPiece = gameThread.pieceBag.nextPiece(gameThread.board);
                // The spawn check runs before dropState is entered, so a blocked spawn goes
                // straight to game over without falling.
                if (!gameThread.currentPiece.canMove(0, 0, -1)) {
                    gameThread.setState(gameThread.gameOverState);
                    return;
                }

                gameThread.setState(gameThread.dropState);
            }
        };
        bluelava.moveCursor();
        this.dropState = new GameState(this) {
            long delay;

            // The fall delay comes from the level n. Below 10 it is 1000 - (n-1)*100 ms, so 0
            // gives 1100 and 9 gives 200. From 10 to 14 it is 100 - (n-10)*15, so 14 gives 40.
            // From 15 up it is 25 ms.
            public void enter(GameThread gameThread) {
                gameThread.fastDrop = false;
                int level = gameThread.session.level;
                if (level >= 15) {
                    this.delay = 25L;
                } else if (level < 10) {
                    this.delay = 1000 - (level - 1) * 100;
                } else {
                    this.delay = 100 - (level - 10) * 15;
                }

            }

            public void update(GameThread gameThread) {
                boolean isFast = gameThread.fastDrop;
                long waitTime = isFast ? 25L : this.delay;
                // A wake ends the wait without a fall. The next update re-reads fastDrop, so a
                // fast-drop request switches to 25 ms steps.
                if (gameThread.waitFor(waitTime)) {
                    // Spins until it takes busy, which no move then holds, so the fall never
                    // interleaves with a move.
                    while(!gameThread.takeBusy()) {
                    }

                    if (gameThread.currentPiece != null) {
                        // A false result from softDrop means the piece has landed, which starts
                        // the lock delay.
                        if (!gameThread.currentPiece.softDrop(gameThread.session, isFast)) {
                            gameThread.setState(GameThread.this.lockState);
                        }
                    }

                    // Released only after any switch to lockState, so a move that takes busy next
                    // already sees the new state.
                    GameThread.this.busy = false;
                }

            }
        };
        bluelava.moveCursor();
        this.lockState = new GameState(this) {
            public void enter(GameThread gameThread) {
            }

            public void update(GameThread gameThread) {
                // The lock delay is 500 ms. When it runs out, busy is tried once rather than spun
                // on; if a move holds it, this step is skipped and the next update waits again.
                if (GameThread.this.waitFor(500L)) {
                    if (gameThread.takeBusy()) {
                        if (gameThread.currentPiece != null) {
                            // A piece that can fall again, for example after sliding off a ledge,
                            // goes back to dropState instead of locking.
                            if (gameThread.currentPiece.canDrop()) {
                                gameThread.setState(GameThread.this.dropState);
                            } else {
                                // lock's answer decides the outcome: true ends the game, false
                                // goes on to line clearing.
                                boolean atTop = gameThread.currentPiece.lock();
                                gameThread.currentPiece = null;
                                if (atTop) {
                                    gameThread.setState(GameThread.this.gameOverState);
                                } else {
                                    gameThread.setState(GameThread.this.clearState);
                                }
                            }
                        }

                        GameThread.this.busy = false;
                    }
                } else if (gameThread.currentPiece != null) {
                    gameThread.session.addScore(-1);
                    if (gameThread.currentPiece.canDrop()) {
                        gameThread.setState(GameThread.this.dropState);
                    }
                }

            }
        };
        bluelava.moveCursor();
        this.clearState = new GameState(this) {
            public void enter(GameThread gameThread) {
            }

            public void update(GameThread gameThread) {
                // With no full rows the next piece spawns at once.
                int clearedRows = gameThread.board.getClearedRows();
                if (clearedRows <= 0) {
                    gameThread.setState(GameThread.this.resetState);
                } else {
                    // Lines are scored before the animation starts.
                    gameThread.session.clearLines(clearedRows);
                    // flash the cleared rows before removing them
                    gameThread.board.setFlash(255);
                    bluelava.repaintCanvas();
                    gameThread.waitFor(100L);
                    gameThread.board.setFlash(0);
                    bluelava.repaintCanvas();
                    gameThread.waitFor(100L);
                    gameThread.board.setFlash(255);
                    bluelava.repaintCanvas();
                    gameThread.waitFor(100L);
                    gameThread.board.setFlash(192);
                    bluelava.repaintCanvas();
                    gameThread.waitFor(100L);
                    gameThread.board.setFlash(128);
                    bluelava.repaintCanvas();
                    gameThread.waitFor(100L);
                    gameThread.board.setFlash(64);
                    bluelava.repaintCanvas();
                    gameThread.waitFor(100L);
                    // The flash runs 255, 0, 255, 192, 128, 64 at 100 ms each, about 600 ms in
                    // all. It is reset to 0 before the rows are removed and the levels advance.
                    gameThread.board.setFlash(0);
                    gameThread.board.removeClearedRows();
                    bluelava.repaintCanvas();
                    gameThread.session.advanceLevels(gameThread);
                    gameThread.setState(GameThread.this.resetState);
                }

            }
        };
        bluelava.moveCursor();
        this.gameOverState = new GameState(this) {
            public void enter(GameThread gameThread) {
                // Session time and the screen timer stop as soon as the game ends.
                gameThread.session.pause();
                bluelava.stopTimer();
            }

            public void update(GameThread gameThread) {
                bluelava.dropCommands();
                SoundManager.playSound("gameover", 0);
                ActivePiece piece = gameThread.currentPiece;
                // A piece that locked at the top was set to null first, so that path waits a plain
                // 3 s. A blocked spawn or a blocked hold keeps its piece, which blinks 15 times at
                // 200 ms per cycle, also about 3 s.
                if (piece != null) {
                    for(int i = 0; i < 15; ++i) {
                        gameThread.currentPiece = piece;
                        bluelava.repaintCanvas();
                        gameThread.waitFor(100L);
                        gameThread.currentPiece = null;
                        bluelava.repaintCanvas();
                        gameThread.waitFor(100L);
                    }
                } else {
                    gameThread.waitFor(3000L);
                }

                // Only while the "tetris" screen is current does play stop and move to records.
                // Otherwise the state stays, and update runs again on the next loop pass.
                if (bluelava.isCurrent("tetris")) {
                    gameThread.running = false;
                    bluelava.replace("records", gameThread.session.saveState());
                }

            }
        };
        bluelava.moveCursor();
        // running is set last, once every state exists.
        this.running = true;
        this.pauseDepth = 0;
        leftHeld = false;
        rightHeld = false;
        this.busy = false;
        this.markDirty();
    }

    public void setState(GameState newState) {
        // enter runs at once on the calling thread, so placePiece and holdPiece switch states from
        // the input side while holding busy.
        this.currentState = newState;
        this.currentState.enter(this);
    }

    /**
     * Acts only in dropState or lockState, and only when takeBusy succeeds; a press that arrives
     * while busy is held is dropped, not queued. In lockState a successful move also wakes the
     * game thread, which restarts the lock delay.
     */
    public void moveLeft() {
        if (this.takeBusy()) {
            if (this.currentState == this.dropState) {
                if (this.currentPiece.moveLeft()) {
                    bluelava.repaintCanvas();
                }
            } else if (this.currentState == this.lockState) {
                if (this.currentPiece.moveLeft()) {
                    this.wake();
                    bluelava.repaintCanvas();
                }
            }

            this.busy = false;
        }
    }

    /**
     * Moves the piece right. Otherwise it follows moveLeft.
     */
    public void moveRight() {
        if (this.takeBusy()) {
            if (this.currentState == this.dropState) {
                if (this.currentPiece.moveRight()) {
                    bluelava.repaintCanvas();
                }
            } else if (this.currentState == this.lockState) {
                if (this.currentPiece.moveRight()) {
                    this.wake();
                    bluelava.repaintCanvas();
                }
            }

            this.busy = false;
        }
    }

    /**
     * Turns the piece clockwise. Otherwise it follows moveLeft.
     */
    public void rotateRight() {
        if (this.takeBusy()) {
            if (this.currentState == this.dropState) {
                if (this.currentPiece.rotateRight()) {
                    bluelava.repaintCanvas();
                }
            } else if (this.currentState == this.lockState) {
                if (this.currentPiece.rotateRight()) {
                    this.wake();
                    bluelava.repaintCanvas();
                }
            }

            this.busy = false;
        }
    }

    /**
     * Turns the piece counter-clockwise. Otherwise it follows moveLeft.
     */
    public void rotateLeft() {
        if (this.takeBusy()) {
            if (this.currentState == this.dropState) {
                if (this.currentPiece.rotateLeft()) {
                    bluelava.repaintCanvas();
                }
            } else if (this.currentState == this.lockState) {
                if (this.currentPiece.rotateLeft()) {
                    this.wake();
                    bluelava.repaintCanvas();
                }
            }

            this.busy = false;
        }
    }

    /**
     * Goes straight to clearState, or to gameOverState when the piece locks above the well,
     * skipping the lock delay. wake cuts the pending wait short so clearing starts without delay.
     */
    public void placePiece() {
        if (this.takeBusy()) {
            if (this.currentState == this.dropState || this.currentState == this.lockState) {
                this.currentPiece.hardDrop(this.session);
                boolean atTop = this.currentPiece.lock();
                // Cleared so that a lock step woken by the wake below finds no piece to act on.
                this.currentPiece = null;
                this.setState(atTop ? this.gameOverState : this.clearState);
                this.wake();
            }

            this.busy = false;
        }
    }

    /**
     * Wakes only in dropState, so the 25 ms rate applies at once. fastDrop is cleared again
     * whenever dropState or resetState is entered.
     */
    public void startFastDrop() {
        this.fastDrop = true;
        if (this.currentState == this.dropState) {
            this.wake();
        }

    }

    public void stopFastDrop() {
        // Takes effect at the next dropState update, which reads fastDrop again.
        this.fastDrop = false;
    }

    /**
     * Allowed once per spawned piece, since only resetState re-arms holdRequested. The held
     * piece's rotation is zeroed. A previously held piece is reset and becomes current, otherwise
     * the next queued piece is taken. If that piece fails canMove(0, 0, -1), the game ends.
     * Ignored while busy, like the moves.
     */
    public void holdPiece() {
        if (!this.takeBusy()) {
            return;
        }

        if ((this.currentState == this.dropState || this.currentState == this.lockState) && this.holdRequested) {
            this.holdRequested = false;
            ActivePiece previous = this.heldPiece;
            this.heldPiece = this.currentPiece;
            // The held piece goes back to rotation 0.
            this.heldPiece.rotation = 0;
            if (previous == null) {
                this.currentPiece = this.pieceBag.nextPiece(this.board);
            } else {
                this.currentPiece = previous;
                this.currentPiece.reset();
            }

            this.currentPiece.updateGhost();
            // In dropState a woken wait skips its fall, so the swapped-in piece starts with a
            // fresh fall delay.
            this.wake();
            if (!this.currentPiece.canMove(0, 0, -1)) {
                this.setState(this.gameOverState);
            } else {
                this.setState(this.dropState);
                this.markDirty();
            }
        }

        this.busy = false;
    }

    /**
     * Takes busy if no thread holds it. The test and the set are one step under this lock, so a
     * move and the game thread's fall or lock step never both pass.
     */
    public synchronized boolean takeBusy() {
        if (this.busy) {
            return false;
        }

        this.busy = true;
        return true;
    }

    // waits until the given time since the last tick has passed; false if woken early or stopped
    public synchronized boolean waitFor(long delay) {
        long now = System.currentTimeMillis();
        if (delay > 0L) {
            // Example: with a delay of 500 and 120 ms since the last tick, it waits 380 ms. If the
            // time has already passed it waits 1 ms, because wait(0) would block until notified.
            delay -= now - this.lastTickTime;
            if (delay <= 0L) {
                delay = 1L;
            }
        }

        try {
            // After stopGame every call returns false at once without waiting.
            if (this.stopRequested) {
                return false;
            }

            // wait releases this monitor, which lets wake enter and notify.
            this.wait(delay);
            this.lastTickTime = System.currentTimeMillis();
            // While paused, waitFor(0) blocks until a wake such as the one resumeGame sends. It
            // then repaints and starts the original delay over.
            if (this.pauseDepth > 0) {
                this.waitFor(0L);
                bluelava.repaintCanvas();
                return this.waitFor(delay);
            }
        } catch (InterruptedException e) {
        }

        // A wake that came before the wait does not shorten it, but the flag still makes this call
        // return false.
        if (this.wakeFlag) {
            this.wakeFlag = false;
            return false;
        } else {
            return true;
        }
    }

    public synchronized void wake() {
        try {
            this.wakeFlag = true;
            this.notifyAll();
        } catch (IllegalMonitorStateException e) {
        }

    }

    public void pause() {
        // Only the first of nested pauses does the work. For example, two pauses and one resume
        // leave pauseDepth at 1, and the game stays paused.
        ++this.pauseDepth;
        if (this.pauseDepth <= 1) {
            this.session.pause();
            leftHeld = false;
            rightHeld = false;
            this.fastDrop = false;
            this.board.setPaused(true);
            this.pieceBag.setSuspended(true);
            this.markDirty();
            bluelava.repaintCanvas();
        }
    }

    public void resumeGame() {
        --this.pauseDepth;
        if (this.pauseDepth <= 0) {
            this.session.resume();
            leftHeld = false;
            rightHeld = false;
            this.fastDrop = false;
            this.board.setPaused(false);
            this.pieceBag.setSuspended(false);
            this.markDirty();
            // Clamped so that extra resumes cannot push the count below zero.
            this.pauseDepth = 0;
            // Releases the game thread from the waitFor(0) hold it entered while paused.
            this.wake();
        }
    }

    public boolean isPaused() {
        return this.pauseDepth > 0;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void markDirty() {
        this.dirty = true;
    }

    public void clearDirty() {
        this.dirty = false;
    }
}
